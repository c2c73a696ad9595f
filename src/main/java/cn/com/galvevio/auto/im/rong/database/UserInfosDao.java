/*
 * Maps UserInfos objects to the USER_INFOS table for greenDAO. Properties describes the three text
 * columns, and createTable and dropTable run the DDL. bindValues writes an entity into an insert
 * or update statement, and readKey and the readEntity methods rebuild keys and entities from a
 * cursor, starting at a given column offset. The text userid is the primary key, so the key never
 * comes from the SQLite row id.
 */
package cn.com.galvevio.auto.im.rong.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_INFOS".
 */
public class UserInfosDao extends AbstractDao<UserInfos, String> {

    public static final String TABLENAME = "USER_INFOS";

    /**
     * Properties of entity UserInfos.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the column order in createTable and the offsets used when
         * reading cursors.
         */
        public final static Property Userid = new Property(0, String.class, "userid", true, "USERID");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Portrait = new Property(2, String.class, "portrait", false, "PORTRAIT");
    }

    public UserInfosDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true yields CREATE TABLE IF NOT EXISTS "USER_INFOS" (...), which makes repeated calls
        // harmless.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFOS\" (" +
                "\"USERID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userid
                "\"USERNAME\" TEXT," + // 1: username
                "\"PORTRAIT\" TEXT);"); // 2: portrait
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFOS\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfos entity) {
        // Statements are reused, so earlier values are cleared first; a null username or portrait
        // then stays unbound and is stored as NULL.
        stmt.clearBindings();
        // Always bound, because userid is the NOT NULL key and Android's bindString rejects null.
        stmt.bindString(1, entity.getUserid());
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(3, portrait);
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // The offset lets the same reader work when these columns start at a later index in the
        // cursor.
        return cursor.getString(offset + 0);
    }

    @Override
    protected UserInfos readEntity(Cursor cursor, int offset) {
        return new UserInfos(
                cursor.getString(offset + 0), // userid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)); // portrait
    }

    @Override
    protected void readEntity(Cursor cursor, UserInfos entity, int offset) {
        // Refreshes an existing object in place, which greenDAO allows because isEntityUpdateable
        // returns true.
        entity.setUserid(cursor.getString(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPortrait(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(UserInfos entity, long rowId) {
        // The key is the text userid already set on the entity, so rowId is ignored.
        return entity.getUserid();
    }

    @Override
    protected String getKey(UserInfos entity) {
        // A null entity gives a null key rather than an exception.
        return entity == null ? null : entity.getUserid();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
