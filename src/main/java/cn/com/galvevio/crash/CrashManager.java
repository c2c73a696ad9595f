/*
 * Moves saved crash files into the local log database. Each file in the crash directory is read
 * whole and stored with addCrash, then deleted once the insert returns a non-negative id. It does
 * nothing before CrashHandler.init or LogManager.createInstance.
 */
package cn.com.galvevio.crash;

import cn.com.galvevio.locallog.manager.LogManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 崩溃信息上报：把CrashHandler保存的崩溃文件交给本地日志（LogManager），成功后删除文件。
 * 本地版本没有崩溃收集服务器。
 */
public class CrashManager {

    public void uploadCrashInfo2Server() {
        File dir = CrashHandler.getInstance().getCrashDir();
        LogManager manager = LogManager.getInstance();
        File[] files = dir == null ? null : dir.listFiles();
        if (manager == null || files == null) {
            return;
        }
        for (File file : files) {
            try {
                ByteArrayOutputStream info = new ByteArrayOutputStream();
                FileInputStream in = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    info.write(buffer, 0, len);
                }
                in.close();
                // addCrash returns -1 on failure, so the file stays on disk and is tried again on
                // the next call.
                if (manager.addCrash(info.toString("UTF-8")) >= 0) {
                    file.delete();
                }
            } catch (Exception e) {
                // 读不了的文件留到下次
            }
        }
    }
}
