/*
 * Holds one lazily created manager that caches, per database file name, an open helper, a
 * DaoMaster and a DaoSession, building whichever are missing against the app context. Building a
 * master opens a writable database, so the helper's create or upgrade path runs on first access.
 * getVodRecordDao always asks for the record.db session. closeDbConnection closes every helper and
 * empties all three caches, so the next request rebuilds everything.
 */
package com.zenroro.tuidan.greendao;

import com.common.dev.base.AppContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GreenDaoManager {

    public static final String VOD_RECORD_DB = "record.db";

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile GreenDaoManager mInstance;
    private Map<String, DaoMaster.OpenHelper> mapOpenHelper;
    private Map<String, DaoMaster> mapDaoMaster;
    private Map<String, DaoSession> mapDaoSession;


    private GreenDaoManager() {
        mapOpenHelper = new HashMap<String, DaoMaster.OpenHelper>();
        mapDaoMaster = new HashMap<String, DaoMaster>();
        mapDaoSession = new HashMap<String, DaoSession>();
    }


    public static GreenDaoManager getInstance() {
        if (mInstance == null) {
            synchronized (GreenDaoManager.class) {
                if (mInstance == null) {
                    mInstance = new GreenDaoManager();
                    // SQL and value logging is switched on once, when the single instance is first
                    // made.
                    setDebug();
                }
            }
        }


        return mInstance;
    }

    public static void setDebug() {
        org.greenrobot.greendao.query.QueryBuilder.LOG_SQL = true;
        org.greenrobot.greendao.query.QueryBuilder.LOG_VALUES = true;
    }

    /**
     * Looks up in order session, master, helper, creating and caching each missing layer. A master
     * found without a cached session returns a new session that is not stored.
     */
    public DaoSession getDaoSession(String dbName) {
        if (mapDaoSession.containsKey(dbName)) {
            return mapDaoSession.get(dbName);
        } else {
            if (mapDaoMaster.containsKey(dbName)) {
                return mapDaoMaster.get(dbName).newSession();
            } else {
                if (mapOpenHelper.containsKey(dbName)) {
                    DaoMaster daoMaster = new DaoMaster(mapOpenHelper.get(dbName).getWritableDatabase());
                    mapDaoMaster.put(dbName, daoMaster);
                    DaoSession daoSession = daoMaster.newSession();
                    mapDaoSession.put(dbName, daoSession);
                    return daoSession;
                } else {
                    DbOpenHelper dbOpenHelper = new DbOpenHelper(AppContext.getContext(), dbName);
                    mapOpenHelper.put(dbName, dbOpenHelper);
                    DaoMaster daoMaster = new DaoMaster(dbOpenHelper.getWritableDatabase());
                    mapDaoMaster.put(dbName, daoMaster);
                    DaoSession daoSession = daoMaster.newSession();
                    mapDaoSession.put(dbName, daoSession);
                    return daoSession;
                }
            }
        }
    }

    /**
     * 获取表达对象
     */
    public VodRecordDao getVodRecordDao() {
        // Returns null if opening the database or building the session throws.
        VodRecordDao vodRecordDao = null;

        try {
            vodRecordDao = getDaoSession(VOD_RECORD_DB).getVodRecordDao();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return vodRecordDao;
    }

    /**
     * Empties each session's cached entities before dropping the sessions from the map.
     */
    private void closeDaoSession() {
        try {
            if (mapDaoSession != null && !mapDaoSession.isEmpty()) {
                Set<String> keySet = mapDaoSession.keySet();
                for (String key : keySet) {
                    mapDaoSession.get(key).clear();
                }
                mapDaoSession.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeHelper() {
        try {
            if (mapOpenHelper != null && !mapOpenHelper.isEmpty()) {
                Set<String> keySet = mapOpenHelper.keySet();
                for (String key : keySet) {
                    mapOpenHelper.get(key).close();
                }
                mapOpenHelper.clear();
                // Masters are dropped with their helpers because each wraps a database the helper
                // has just closed.
                mapDaoMaster.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeDbConnection() {
        closeHelper();
        closeDaoSession();
    }
}
