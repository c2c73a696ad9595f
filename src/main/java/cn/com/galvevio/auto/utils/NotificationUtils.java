package cn.com.galvevio.auto.utils;

import android.app.Activity;
import android.content.Context;

import cn.com.galvevio.auto.AutoApplication;

public class NotificationUtils {
    /**
     * Launches the app only when no activity is open and the calling screen is not being rebuilt
     * for a configuration change such as a rotation; otherwise does nothing.
     */
    public static void startMainActivity(Context context) {
        if (AutoApplication.getAutoApplication().getActivityList().isEmpty()
                && !(context instanceof Activity && ((Activity) context).isChangingConfigurations())) {
            ActivityManagerUtils.runApp(context, context.getPackageName());
        }
    }
}
