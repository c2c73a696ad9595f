package cn.com.galvevio.auto.utils;

import android.content.Context;

import cn.com.galvevio.auto.AutoApplication;

public class NotificationUtils {
    /**
     * Launches the app only when no activity is open; otherwise does nothing.
     */
    public static void startMainActivity(Context context) {
        if (AutoApplication.getAutoApplication().getActivityList().isEmpty()) {
            ActivityManagerUtils.runApp(context, context.getPackageName());
        }
    }
}
