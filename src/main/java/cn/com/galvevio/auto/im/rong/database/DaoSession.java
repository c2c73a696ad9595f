/*
 * Gives callers a UserInfosDao bound to one identity scope, copying the shared configuration from
 * DaoMaster so that sessions never share a scope.
 */
package cn.com.galvevio.auto.im.rong.database;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userInfosDaoConfig;

    private final UserInfosDao userInfosDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that initIdentityScope affects only this session; the map must hold an entry
        // for UserInfosDao, which the DaoMaster constructor registers, or get returns null.
        userInfosDaoConfig = daoConfigMap.get(UserInfosDao.class).clone();
        userInfosDaoConfig.initIdentityScope(type);

        userInfosDao = new UserInfosDao(userInfosDaoConfig, this);

        // Lets the session's generic methods route UserInfos entities to this DAO.
        registerDao(UserInfos.class, userInfosDao);
    }

    public UserInfosDao getUserInfosDao() {
        return userInfosDao;
    }
}
