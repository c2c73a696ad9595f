/*
 * Holds the settings LogManager reads: the context and database name when it is created, and the
 * channel fields each time a launch row is written. Only the application context is kept. Unset
 * strings stay null, and a null database name makes SQLiteOpenHelper use an in-memory database.
 */
package cn.com.galvevio.locallog.manager;

import android.content.Context;

/**
 * 本地日志的参数，须在LogManager.createInstance之前设置好
 */
public class LogParams {

    private Context mContext;
    private String mDbName;
    private String mAppkey;
    private String mFrom;
    private String mWm;
    private String mChwm;
    private String mWeibo_uid;
    /**
     * Passed to bringToForeground by the lifecycle callbacks; false unless set.
     */
    private boolean mUploadLogDataAuto;

    public LogParams(Context context) {
        // Keeping the application context means the long-lived LogManager singleton does not hold
        // an activity.
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    public String getDbName() {
        return mDbName;
    }

    public void setDbName(String dbName) {
        mDbName = dbName;
    }

    public String getAppkey() {
        return mAppkey;
    }

    public void setAppkey(String appkey) {
        mAppkey = appkey;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getWm() {
        return mWm;
    }

    public void setWm(String wm) {
        mWm = wm;
    }

    public String getChwm() {
        return mChwm;
    }

    public void setChwm(String chwm) {
        mChwm = chwm;
    }

    public String getWeibo_uid() {
        return mWeibo_uid;
    }

    public void setWeibo_uid(String weibo_uid) {
        mWeibo_uid = weibo_uid;
    }

    public boolean isUploadLogDataAuto() {
        return mUploadLogDataAuto;
    }

    public void setUploadLogDataAuto(boolean uploadLogDataAuto) {
        mUploadLogDataAuto = uploadLogDataAuto;
    }
}
