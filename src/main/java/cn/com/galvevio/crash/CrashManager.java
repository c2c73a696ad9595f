package cn.com.galvevio.crash;

import cn.com.galvevio.locallog.manager.LogManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
                String info = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                if (manager.addCrash(info) >= 0) {
                    file.delete();
                }
            } catch (Exception e) {
                // 读不了的文件留到下次
            }
        }
    }
}
