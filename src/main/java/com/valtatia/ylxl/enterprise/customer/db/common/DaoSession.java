/*
 * Builds the StringData DAO for one session from the master's shared configuration and gives the
 * session its own identity scope.
 */
package com.valtatia.ylxl.enterprise.customer.db.common;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the StringData DAO of the cache database.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig stringDataDaoConfig;

    private final StringDataDao stringDataDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map.
        stringDataDaoConfig = daoConfigMap.get(StringDataDao.class).clone();
        stringDataDaoConfig.initIdentityScope(type);

        stringDataDao = new StringDataDao(stringDataDaoConfig, this);

        registerDao(StringData.class, stringDataDao);
    }

    public void clear() {
        // Empties only the in-memory identity scope; the database rows stay.
        stringDataDaoConfig.getIdentityScope().clear();
    }

    public StringDataDao getStringDataDao() {
        return stringDataDao;
    }

}
