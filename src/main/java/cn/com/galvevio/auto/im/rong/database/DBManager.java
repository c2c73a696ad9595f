/*
 * Opens one writable greenDAO database, rong_user_infos.db, on first request and hands every
 * caller the same DaoSession.
 */
package cn.com.galvevio.auto.im.rong.database;

import android.content.Context;

/**
 * IM本地数据库管理（greenDAO），单例
 */
public class DBManager {
    /** 数据库名 */
    private static final String DB_NAME = "rong_user_infos.db";

    private static DBManager instance;

    private DaoSession mDaoSession;

    private DBManager(Context context) {
        // The application context keeps the singleton from holding an Activity. The database opens
        // synchronously here.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME, null);
        mDaoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    /**
     * The context is used only on the first call; later calls return the existing instance.
     */
    public static DBManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager(context);
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
