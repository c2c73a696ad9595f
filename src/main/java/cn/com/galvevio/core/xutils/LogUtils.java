/*
 * Debug-only logging wrapper that tags each message with the class, method and line of the code
 * that called it.
 */
package cn.com.galvevio.core.xutils;

import android.util.Log;

import cn.com.galvevio.app.LocalData;

/**
 * 日志工具：仅在LocalData.isDebug时输出，tag为调用处的类名.方法名(L:行号)
 */
public class LogUtils {

    private static String generateTag() {
        // Index 2 skips generateTag itself (frame 0) and the d/i/e method (frame 1), landing on
        // their caller; any other call path would tag the wrong frame.
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String className = caller.getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        return className + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
    }

    public static void d(String content) {
        if (LocalData.isDebug) {
            // String.valueOf turns a null message into the text null.
            Log.d(generateTag(), String.valueOf(content));
        }
    }

    public static void i(String content) {
        if (LocalData.isDebug) {
            Log.i(generateTag(), String.valueOf(content));
        }
    }

    public static void e(String content) {
        if (LocalData.isDebug) {
            Log.e(generateTag(), String.valueOf(content));
        }
    }
}
