/*
 * Records app usage as typed rows (launch, session_start, session_end, page, event, crash) in one
 * SQLite table. Each row carries the current session id and the time. Sessions follow a counter of
 * started app pages kept by the lifecycle callbacks: the first page to start opens a session with
 * a fresh UUID, and the last one to stop closes it. createInstance must run once before any
 * recording, and every write goes through the synchronized insert.
 */
package cn.com.galvevio.locallog.manager;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import cn.com.galvevio.core.util.android.PhoneInfoUtils;

import java.util.UUID;

/**
 * 本地日志：启动、会话（回到前台到退到后台）、页面、事件和崩溃记录在本地数据库中。
 * 页面由Activity生命周期自动记录，只算应用自己的和白名单中的页面（见LogUtils.isAppPage）。
 * 本地版本没有日志服务器，数据只保存在本地。
 */
public class LogManager {

    private static final String TABLE = "log";
    private static LogManager mInstance;
    private LogParams mParams;
    private SQLiteOpenHelper mDbHelper;
    /**
     * Null outside a session, so rows written then get a NULL session_id.
     */
    private String mSession_id;
    /**
     * Number of app pages currently started; the stop callback never takes it below zero.
     */
    private int mStartedPages;
    private OnbringToForegroundListener mOnbringToForegroundListener;

    public interface OnbringToForegroundListener {
        void onBringToForeground();
    }

    private LogManager(LogParams params) {
        mParams = params;
        mDbHelper = new SQLiteOpenHelper(params.getContext(), params.getDbName(), null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // session_id is stored as text and time as epoch milliseconds.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT,"
                        + " name TEXT, session_id TEXT, time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        ((Application) params.getContext()).registerActivityLifecycleCallbacks(new PageCallbacks());
    }

    /**
     * Later calls are ignored, so the first params win.
     */
    public static synchronized void createInstance(LogParams params) {
        if (mInstance == null) {
            mInstance = new LogManager(params);
        }
    }

    /**
     * createInstance之前为null
     */
    public static LogManager getInstance() {
        return mInstance;
    }

    /**
     * 记录一次应用启动及其渠道等参数
     */
    public static void onLaunchApp() {
        // Does nothing before createInstance.
        LogManager manager = getInstance();
        if (manager != null) {
            LogParams p = manager.mParams;
            // Parameters are packed into the name column as key=value pairs joined by ';'; unset
            // values appear as the text null.
            manager.insert("launch", "appkey=" + p.getAppkey() + ";from=" + p.getFrom() + ";wm=" + p.getWm()
                    + ";chwm=" + p.getChwm() + ";uid=" + p.getWeibo_uid() + ";os=" + manager.getOs_version());
        }
    }

    /**
     * 记录事件，返回记录id，失败为-1
     */
    public int addEvents(String eventId) {
        // The long row id is narrowed to int.
        return (int) insert("event", eventId);
    }

    /**
     * 记录一条崩溃信息，返回记录id，失败为-1
     */
    public int addCrash(String crashInfo) {
        return (int) insert("crash", crashInfo);
    }

    /**
     * 开始新的会话并通知监听者；uploadLogData为是否上传日志，本地版本无处上传
     */
    public void bringToForeground(boolean uploadLogData) {
        // Each call makes a new UUID; called directly while a session is open, it replaces that
        // session without writing session_end.
        mSession_id = UUID.randomUUID().toString();
        // The session_start row already carries the new id, because the id is set first.
        insert("session_start", "");
        if (mOnbringToForegroundListener != null) {
            mOnbringToForegroundListener.onBringToForeground();
        }
    }

    private void sendToBackground() {
        // Order matters: session_end is written under the id of the session it closes, and only
        // then is the id cleared.
        insert("session_end", "");
        mSession_id = null;
    }

    /**
     * Synchronized, so writes from different threads each read mSession_id and use the helper one
     * at a time.
     */
    private synchronized long insert(String type, String name) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("name", name);
        values.put("session_id", mSession_id);
        values.put("time", System.currentTimeMillis());
        try {
            // getWritableDatabase opens or creates the database on first use; any runtime failure
            // becomes -1, the same value SQLiteDatabase.insert returns on error.
            return mDbHelper.getWritableDatabase().insert(TABLE, null, values);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public void setOnbringToForegroundListener(OnbringToForegroundListener listener) {
        mOnbringToForegroundListener = listener;
    }

    public String getSession_id() {
        return mSession_id;
    }

    public boolean isUploadLogDataAuto() {
        return mParams.isUploadLogDataAuto();
    }

    public String getWm() {
        return mParams.getWm();
    }

    public String getFrom() {
        return mParams.getFrom();
    }

    public String getChwm() {
        return mParams.getChwm();
    }

    public String getOs_version() {
        return PhoneInfoUtils.getOSVersionNum();
    }

    /**
     * 应用页面可见数从0变1时开始会话，变回0时结束会话；每次页面显示记一条page
     */
    private class PageCallbacks implements Application.ActivityLifecycleCallbacks {

        private boolean isAppPage(Activity activity) {
            return LogUtils.getInstance(activity).isAppPage(activity.getClass().getName());
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Short-circuit order: pages that are not app pages never touch the counter. Every app
            // page start raises it, but a session opens only on the 0 to 1 step and only if none
            // is open; e.g. after a direct bringToForeground call, no second session starts.
            if (isAppPage(activity) && mStartedPages++ == 0 && mSession_id == null) {
                bringToForeground(isUploadLogDataAuto());
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (isAppPage(activity)) {
                // Every resume writes another page row, including a return to the same page after
                // a pause.
                insert("page", LogUtils.getInstance(activity).getPageName(activity.getClass().getName()));
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The > 0 check stops the count going negative when a stop arrives without a counted
            // start, e.g. for an activity started before the callbacks were registered.
            if (isAppPage(activity) && mStartedPages > 0 && --mStartedPages == 0) {
                sendToBackground();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
