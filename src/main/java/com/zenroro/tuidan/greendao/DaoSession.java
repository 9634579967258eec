/*
 * Builds the session for one database: the constructor clones the VodRecordDao config from the
 * supplied map, gives the copy an identity scope of the requested type, and registers the
 * resulting DAO for VodRecord entities; clear() empties only that cached entity scope.
 */
package com.zenroro.tuidan.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final VodRecordDao vodRecordDao;

    private final DaoConfig vodRecordDaoConfig;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope private to this session rather than shared through the
        // map.
        vodRecordDaoConfig = daoConfigMap.get(VodRecordDao.class)
                .clone();
        vodRecordDaoConfig.initIdentityScope(type);

        vodRecordDao = new VodRecordDao(vodRecordDaoConfig, this);

        registerDao(VodRecord.class, vodRecordDao);
    }

    public void clear() {
        vodRecordDaoConfig.clearIdentityScope();
    }

    public VodRecordDao getVodRecordDao() {
        return vodRecordDao;
    }

}
