/*
 * Brings an app's existing task back to the front, or opens the home tab screen instead. runApp
 * scans running tasks for one whose top activity belongs to the given package, then restarts that
 * activity class with launcher flags so the task resurfaces rather than a fresh copy.
 */
package cn.com.galvevio.auto.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.com.galvevio.auto.AutoApplication;

import java.util.List;

public class ActivityManagerUtils {

    /**
     * 打开指定包名的应用
     * 
     * @param Context context
     * @param String packageName
     */
    public static void runApp(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 20 tasks are requested, so a matching task beyond those is never considered.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(20);
        for (int i = 0; i < runningTaskInfo.size(); i++) {
            if (!packageName.equals(runningTaskInfo.get(i).topActivity.getPackageName())) {
                continue;
            }
            // When the application's activity list holds one activity or none, the task is skipped
            // and the fallback below may run.
            if (AutoApplication.getAutoApplication().getActivityList().size() <= 1) {
                continue;
            }
            String name = runningTaskInfo.get(i).topActivity.getClassName();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            try {
                // The class is resolved with this app's class loader; if that fails, the component
                // stays unset and the intent is still started.
                intent.setComponent(new ComponentName(context, Class.forName(name)));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
            return;
        }
        // 没有可恢复的任务时打开首页
        IntentUtils.intentToMainTabAct(context, 0);
    }
}
