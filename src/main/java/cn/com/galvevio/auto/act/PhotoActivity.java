/*
 * Shows a photo through an embedded PhotoFragment, using the thumbnail and full-photo URIs passed
 * in the intent. When the fragment reports that the photo has downloaded, its local URI is kept.
 * The save button then copies that file into a folder on external storage with a ".jpg" suffix and
 * asks the media scanner to index the copy. Any pending toast is cancelled when the screen
 * finishes.
 */
package cn.com.galvevio.auto.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.utils.Util;
import cn.com.galvevio.core.util.StringUtil;

import io.rong.imkit.tools.PhotoFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class PhotoActivity extends BaseActivity {

    private Uri mPhoto;
    private Uri mThumbnail;
    /**
     * Stays null until the fragment's download callback fires, and save() refuses to copy while it
     * is null.
     */
    private Uri mDownloaded; // 下载的照片的本地URI
    private PhotoFragment mPhotoFragment;
    private TextView mSavePhoto;
    /**
     * Path under the external storage root that always ends in a separator, so a file name can be
     * appended directly; for a root of "/storage/x" the target folder is
     * "/storage/x/sina/auto/rong/image/".
     */
    private String relativeDir = "sina" + File.separatorChar + "auto"
            + File.separatorChar + "rong" + File.separatorChar + "image"
            + File.separatorChar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.photo_activity);

		initData();
		initView();
	}

	private void initData() {
        mThumbnail = getIntent().getParcelableExtra("thumbnail");
        mPhoto = getIntent().getParcelableExtra("photo");
        // Both URIs are needed to display the photo, so the activity closes if either extra is
        // absent.
        if (mThumbnail == null || mPhoto == null) {
            finish();
        }
	}

	private void initView() {
        navBarLayout.setVisibility(View.GONE);
        mPhotoFragment = (PhotoFragment)getSupportFragmentManager().findFragmentById(R.id.photo_fragment);
        // The download callback only records the local file for save(); a download error is
        // ignored, so later taps keep showing the not-downloaded toast.
        mPhotoFragment.initPhoto(mPhoto, mThumbnail, new PhotoFragment.PhotoDownloadListener() {
            @Override
            public void onDownloaded(Uri photo) {
                mDownloaded = photo;
            }

            @Override
            public void onDownloadError() {

            }
        });
        mSavePhoto = (TextView)findViewById(R.id.save_photo);
        setListener();
	}

	private void setListener() {
        mSavePhoto.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            save();
		}
	};

    /**
     * 保存原图
     */
    private void save() {
        if(mDownloaded == null) {
            ToastUtils.showToast(R.string.file_save_download);
            return;
        }

        String dir = getDownLoadDir();
        // getDownLoadDir() returns null when the SD card is unusable, in which case the save ends
        // without a message.
        if (StringUtil.isEmpty(dir)) {
            return;
        }
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }

        File src = new File(mDownloaded.getPath());
        // The suffix is always appended: "abc" becomes "abc.jpg", and "abc.jpg" becomes
        // "abc.jpg.jpg".
        String fullName = src.getName() + ".jpg";
        File dst = new File(file.getAbsolutePath(), fullName);
        // An existing file of the same length counts as already saved, so repeated taps report
        // success without copying again.
        if (dst.exists() && dst.length() == src.length()) {
            ToastUtils.showToast(R.string.file_save_success);
            return;
        }
        copyFile(src, dst);
        // The scan broadcast makes the copied image visible to media queries without waiting for a
        // full rescan.
        scanFileAsync(dst.getAbsolutePath());
    }

    /**
     * Returns null unless the SD card is usable; the separator is added only when the root lacks
     * one, so the path never has a doubled separator.
     */
    private String getDownLoadDir() {
        String root = null;
        if (Util.SDCardCanUse()) {
            File SDFile = Environment.getExternalStorageDirectory();
            root = SDFile.getPath();
            if (!root.endsWith(File.separator)) {
                root += File.separatorChar;
            }
            root += relativeDir;
        }
        return root;
    }

    /**
     * Copies in 1 KB chunks and shows the success toast only after both streams have closed
     * without error; any exception shows the failure toast instead. The finally block closes the
     * streams again, which has no effect on streams that are already closed.
     */
    private void copyFile(File src, File dst) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            byte[] buffer = new byte[1024];
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            int len;
            // read() returns -1 only at end of file, so every chunk read, including a short last
            // one, is written with its true length.
            while ((len = in.read(buffer)) > -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
            ToastUtils.showToast(R.string.file_save_success);
        } catch (final Exception e) {
            ToastUtils.showToast(R.string.file_save_failure);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    private void scanFileAsync(String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        sendBroadcast(scanIntent);
    }

    /**
     * Cancelling here stops a save toast from lingering after the photo screen is gone.
     */
    @Override
    public void finish() {
        super.finish();
        ToastUtils.cancelToast();
    }
}
