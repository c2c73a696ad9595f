/*
 * Installs itself as the process-wide default uncaught-exception handler. It writes one log file
 * per crash, then passes the exception on to the handler that was installed before it. init must
 * run first, because until then there is no context and crashes are not saved. CrashManager later
 * reads the same directory through getCrashDir.
 */
package cn.com.galvevio.crash;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import cn.com.galvevio.core.util.android.PhoneInfoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把崩溃信息写入本地文件（files/crash），再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler mInstance;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new CrashHandler();
        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Guards against a repeated init: without this check the saved previous handler would be
        // this object, and uncaughtException would call itself endlessly.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /**
     * 崩溃文件目录，init之前为null
     */
    File getCrashDir() {
        return mContext == null ? null : new File(mContext.getFilesDir(), "crash");
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The file is written before chaining, because the previous handler normally ends the
        // process.
        saveCrashInfo(thread, ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) {
        File dir = getCrashDir();
        // Gives up when init has not run, or when the directory neither exists nor can be created.
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // The millisecond timestamp in the name keeps separate crashes in separate files.
        File file = new File(dir, "crash-" + System.currentTimeMillis() + ".log");
        // try-with-resources closes the file even if writing the report fails.
        try (PrintWriter writer = new PrintWriter(new FileOutputStream(file))) {
            writer.println("time=" + time);
            writer.println("app_version=" + PhoneInfoUtils.getAppVersionNum(mContext));
            writer.println("os_version=" + PhoneInfoUtils.getOSVersionNum());
            writer.println("model=" + Build.MANUFACTURER + " " + Build.MODEL);
            writer.println("thread=" + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            // A failure to save is only logged, so the exception still reaches the previous
            // handler.
            Log.e(CrashHandler.class.getSimpleName(), "cannot save crash info", e);
        }
    }
}
