/*
 * Base application that installs a crash handler at startup and tracks activities through weak
 * references, so the list alone never keeps a destroyed activity from being collected. Callers
 * register and unregister activities with addActivity and removeActivity, and the last entry added
 * is treated as the top of the stack. exit() hides the task, finishes every tracked activity that
 * is still alive and empties the list. The current activity is held separately from the list, and
 * subclasses supply the device id and the DAU start.
 */
package cn.com.galvevio.app;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import cn.com.galvevio.crash.CrashHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class LogBaseApplication extends Application {

    /**
     * Kept in the order added. An entry whose activity has been collected stays in the list until
     * it is removed or exit() clears the list.
     */
    private List<WeakReference<Activity>> activityList = new ArrayList<WeakReference<Activity>>();
    private WeakReference<Activity> currentActivity = null;

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(LogBaseApplication.this);

    }

    /**
     * 获取weiboDeviceId
     */
    public abstract String getWeiboDeviceId();

   

    /**
     * Returns the result of List.add, which is true for any non-null activity; a null activity is
     * not stored and gives false.
     */
    public boolean addActivity(Activity activity) {
        boolean isFinishingActivity = false;
        if (activity != null) {
            String activityName=String.valueOf(activity.getClass());
            Log.i(LogBaseApplication.class.getSimpleName(), "addActivity："+activityName);
            isFinishingActivity = activityList.add(new WeakReference<Activity>(activity));
        }
        return isFinishingActivity;
    }

    /**
     * Scans from newest to oldest and removes only the first entry whose referent is the same
     * object; entries whose activity is already collected are skipped. Returns false for null, an
     * empty list or no match.
     */
    public boolean removeActivity(Activity activity) {
        List<WeakReference<Activity>> mActivityList = this.activityList;
        if (activity != null && !mActivityList.isEmpty()) {

            // search from the most recently added entry
            for (int i = mActivityList.size() - 1; i >= 0; i--) {

                WeakReference<Activity> activityR = mActivityList.get(i);
                if (activityR != null) {
                    Activity currentActivity = activityR.get();
                    if (currentActivity == activity) {
                        String activityName=String.valueOf(activity.getClass());
                        Log.i(LogBaseApplication.class.getSimpleName(), "removeActivity："+activityName);
                        // Removes by the WeakReference object just found, and WeakReference does
                        // not override equals, so exactly that entry is removed.
                        return mActivityList.remove(activityR);
                    }
                }

            }
        }
        return false;
    }

    public Activity getCurrentActivity() {
        return currentActivity != null ? currentActivity.get() : null;
    }

    public void setCurrentActivity(Activity currentActivity) {
        if (currentActivity != null) {
            String activityName=String.valueOf(currentActivity.getClass());
            Log.i(LogBaseApplication.class.getSimpleName(), "currentActivity："+activityName);
        }
        // A null argument still replaces the stored reference, so getCurrentActivity returns null
        // afterwards.
        this.currentActivity = new WeakReference<Activity>(currentActivity);
    }

    public List<WeakReference<Activity>> getActivityList() {
        return activityList;
    }

    public void exit() {
        try {
            List<WeakReference<Activity>> mActivityList = activityList;
            if (!mActivityList.isEmpty()) {
                // The last entry added is the top activity. Its task is moved to the back before
                // the loop finishes the activities.
                WeakReference<Activity> activityR = mActivityList.get(mActivityList.size() - 1);
                Activity topActivity = activityR.get();
                if (topActivity != null) {
                    topActivity.moveTaskToBack(true);
                }
                for (WeakReference<Activity> weakReference : mActivityList) {
                    if (weakReference != null) {
                        Activity activity = weakReference.get();
                        if (activity != null) {
                            // Activities already finishing are skipped so finish() is not called
                            // on them twice.
                            if (!activity.isFinishing()) {
                                activity.finish();
                                String activityName=String.valueOf(activity.getClass());
                                Log.i(LogBaseApplication.class.getSimpleName(), "finishActivity："+activityName);
                            }
                        }
                    }
                }
                // Cleared only after the loop, so the iteration never runs over a list being
                // changed.
                mActivityList.clear();
            }

        } catch (Exception localException) {
            Log.i(LogBaseApplication.class.getSimpleName(), localException.toString());
        }
    }

    public void optimizate() {
        OptimizatePerformance.optimizate();
    };
    
    public abstract void startDAU(Boolean isLogin, Boolean isLBSUsable);
}
