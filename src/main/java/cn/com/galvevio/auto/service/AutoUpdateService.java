/*
 * Handles update requests on the IntentService worker thread, one at a time. onHandleIntent reads
 * the OnlineVersionItem extra, download streams the package over HTTP into the files directory,
 * and on success an install intent is started. Toasts are posted through mHandler so they are
 * shown from the main thread rather than the worker.
 */
package cn.com.galvevio.auto.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.com.galvevio.auto.data.OnlineVersionItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.xutils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在线更新：把新版本的安装包下载到应用的files目录，完成后打开安装界面
 */
public class AutoUpdateService extends IntentService {

    private Handler mHandler;

    public AutoUpdateService() {
        super("AutoUpdateService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Bound to the main looper and created in onCreate, which runs before any onHandleIntent
        // call.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        OnlineVersionItem versionItem = intent == null ? null : (OnlineVersionItem) intent.getSerializableExtra("OnlineVersion");
        // A missing item or an empty URL ends the request silently, with no toast.
        if (versionItem == null || StringUtil.isEmpty(versionItem.getUrl())) {
            return;
        }
        showToast(R.string.update_downloading);
        // Example: a version named "3.2" is saved as auto_3.2.apk, overwriting any earlier file of
        // that name.
        File apk = new File(getFilesDir(), "auto_" + versionItem.getName() + ".apk");
        if (download(versionItem.getUrl(), apk)) {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            // Needed because a Service has no activity task to start the installer in.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(installIntent);
        } else {
            showToast(R.string.update_download_failure);
        }
    }

    private boolean download(String url, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(30 * 1000);
            // Any status other than 200 fails before the file is opened, so nothing is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                // The nested finally closes the input stream even if closing the file throws.
                try {
                    if (out != null) {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            }
            // 安装程序以其他应用的身份读取安装包
            file.setReadable(true, false);
            return true;
        } catch (Exception e) {
            LogUtils.e("update download: " + e.getMessage());
            // Removes a partly written file so no truncated package remains in the files
            // directory.
            file.delete();
            return false;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early non-200 return.
                connection.disconnect();
            }
        }
    }

    private void showToast(final int resId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(resId);
            }
        });
    }
}
