/*
 * A singleton SQLiteOpenHelper keeps a local database of video playback records, live
 * subscriptions and status rows, at schema version 12. Each data method is synchronized, opens the
 * database, hands the row work to a DAO class and closes the database before returning, so calls
 * on the shared instance run one at a time. Save methods stamp a time and try an update first,
 * inserting only when the update reports false. onCreate builds all five tables in their current
 * form, while onUpgrade brings older databases forward by falling through its cases. Two
 * background handler threads start when the class loads.
 */
package com.common.dev.player.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;

import com.common.dev.base.UserPrefs;
import com.common.dev.location.LocationLookup;
import com.common.dev.util.Logger;
import com.common.dev.util.SqlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecodeDatabase extends SQLiteOpenHelper {
    private static String serverUrl = "http://records.example";

    private static String singerType = "singer";
    private static String weekType = "week";
    private static String allType = "all";
    private static String multiType = "multi";

    private Context context;
    private static RecodeDatabase instance;

    private static Map vodMap = new HashMap();
    private static Map topicMap = new HashMap();

    private static Handler topicHandler;
    private static Handler vodHandler;

    static {
        // Each thread is started before getLooper is called, because getLooper waits for a started
        // thread's looper. Tasks posted to one handler run in order on its own thread, apart from
        // the other handler's tasks. Both threads live as long as the process.
        HandlerThread vodHt = new HandlerThread("vodCodeToServer");
        HandlerThread topicHt = new HandlerThread("TopicCodeToServer");
        topicHt.start();
        vodHt.start();
        topicHandler = new Handler(topicHt.getLooper());
        vodHandler = new Handler(vodHt.getLooper());
    }

    /**
     * The file name and version 12 are fixed here, so an installed database with a lower stored
     * version goes through onUpgrade when it is first opened.
     */
    private RecodeDatabase(Context context) {
        super(context, "vodrecode.db", null, 12);
        this.context = context;
    }

    /**
     * Only the first call's context is used. It is reduced to the application context, so the
     * singleton does not keep an activity alive. Later calls ignore their argument.
     */
    public static synchronized RecodeDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (RecodeDatabase.class) {
                if (instance == null) {
                    instance = new RecodeDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when opening or querying throws, because the list starts as null and the
     * exception is only printed. Callers must handle null as well as an empty list.
     */
    public synchronized ArrayList queryVodRecodes(String userId, int type) {
        ArrayList list = null;
        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            list = VideoRecordDao.getAllRecords(db, userId, type);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return list;
    }

    /**
     * Same as queryVodRecodeFiltered with the title passed as null.
     */
    public synchronized RecordItem queryVodRecode(String userId, String cid, int type) {
        return queryVodRecodeFiltered(userId, cid, null, type);
    }

    public synchronized RecordItem queryVodRecodeFiltered(String userId, String cid, String title, int type) {
        RecordItem item = null;
        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            item = VideoRecordDao.queryRecord(db, userId, cid, title, type);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return item;
    }

    /**
     * uptime is overwritten with the server time before the write, so any time set by the caller
     * is lost. If updateRecord returns false, the item is inserted as a new row. Exceptions are
     * printed and swallowed, so a failed save is silent to the caller.
     */
    public synchronized void saveVodRecode(RecordItem item) {
        if (item == null) return;

        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            item.uptime = LocationLookup.getServerTime(context);
            // 尝试更新旧数据
            boolean update = VideoRecordDao.updateRecord(db, item);
            // 更新失败，插入新数据
            if (!update) VideoRecordDao.insertRecord(db, item);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Deletes the matching records rather than changing them, by forwarding to
     * updateVodRecodeFiltered with the title passed as null.
     */
    public synchronized void updateVodRecode(String userId, String cid, int type) {
        updateVodRecodeFiltered(userId, cid, null, type);
    }

    public synchronized void updateVodRecodeFiltered(String userId, String cid, String title, int type) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            VideoRecordDao.deleteRecords(db, userId, cid, title, type);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Removes every record of the given type for the given user in one DAO call.
     */
    public synchronized void removeVodRecode(String userId, int type) {
        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            VideoRecordDao.deleteAllOfType(db, userId, type);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Unlike the methods above, this has no try block. An exception from opening or counting
     * reaches the caller. The user is read from UserPrefs at the moment of the call.
     */
    public synchronized int countVodRecode() {
        SQLiteDatabase db = null;

        String userId = UserPrefs.getUserId();
        db = this.getWritableDatabase();

        int count = VideoRecordDao.countRecords(db, userId);
        db.close();

        return count;
    }

    /**
     * Returns null both when no row matches and when the query throws.
     */
    public synchronized VdStatus queryLiveSubscribe(String vdId) {
        VdStatus status = null;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            status = VdStatusDao.queryByVdId(db, vdId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return status;
    }

    /**
     * modifyTime is replaced with the server time. If updateStatus returns false, the row is saved
     * through VdStatusDao.save instead.
     */
    public synchronized void saveLiveSubscribe(VdStatus status) {
        if (status == null) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            status.modifyTime = LocationLookup.getServerTime(context);
            if (!VdStatusDao.updateStatus(db, status)) {
                VdStatusDao.save(db, status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }


    /**
     * Passes no user id to LiveSubscribeDao.deleteAll, so the clear is not limited to the current
     * user by this method.
     */
    public synchronized void resetVdanRecords() {
        SQLiteDatabase sdb = getWritableDatabase();
        LiveSubscribeDao.deleteAll(sdb);
        sdb.close();
    }

    /**
     * Every element must be a LiveSubscribe, or the cast throws ClassCastException and the
     * database is left open. The current user id and isDel 0 are written onto each object before
     * its delete, and the result is only logged.
     */
    public synchronized void deleteVdanRecords(List records) {
        SQLiteDatabase sdb = getWritableDatabase();

        for (Object obj : records) {
            LiveSubscribe liveSubscribe = (LiveSubscribe) obj;
            liveSubscribe.userId = UserPrefs.getUserId();
            liveSubscribe.isDel = 0;
            boolean res = LiveSubscribeDao.delete(sdb, liveSubscribe);
            Logger.info(liveSubscribe.title + "---------删除成功-----------" + res);
        }
        sdb.close();
    }

    /**
     * Uses the device clock, not the server time used by the save methods above. The
     * post-increment gives each record a distinct timestamp that rises in list order. For example,
     * with millis at 1000, three records get 1000, 1001 and 1002. Whether a record is inserted or
     * updated depends on whether queryById finds its rowId.
     */
    public synchronized void saveVdanRecords(List records) {
        SQLiteDatabase sdb = getWritableDatabase();
        long millis = System.currentTimeMillis();
        int addition = 0;

        for (Object obj : records) {
            LiveSubscribe liveSubscribe = (LiveSubscribe) obj;
            liveSubscribe.userId = UserPrefs.getUserId();
            liveSubscribe.isDel = 0;
            liveSubscribe.modifyTime = millis + addition++;
            if (LiveSubscribeDao.queryById(sdb, liveSubscribe.rowId) == null) {
                boolean res = LiveSubscribeDao.insert(sdb, liveSubscribe);
                Logger.info(liveSubscribe.title + "---------插入成功-----------" + res);
            } else {
                boolean res = LiveSubscribeDao.update(sdb, liveSubscribe);
                Logger.info(liveSubscribe.title + "----------更新成功---------" + res);
            }
        }
        sdb.close();
    }

    /**
     * The current user id comes from UserPrefs. The list stays null if the query throws. The
     * finally block closes the database on both paths.
     */
    public synchronized List queryVdanRecords(String subscribeUuid) {
        List list = null;

        String userId = UserPrefs.getUserId();
        SQLiteDatabase sdb = getWritableDatabase();

        try {
            list = LiveSubscribeDao.queryByUserAndUuid(sdb, userId, subscribeUuid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sdb.close();
        }
        return list;
    }

    /**
     * Has no try block, so a failure in countByUser reaches the caller without the database being
     * closed.
     */
    public synchronized long countVdanRecords() {
        String userId = UserPrefs.getUserId();
        SQLiteDatabase sdb = getWritableDatabase();
        long count = LiveSubscribeDao.countByUser(sdb, userId);
        sdb.close();
        return count;
    }

    /**
     * Assigns one-based ranks in the order queryByUser returns the rows. For example, the third
     * element gets index 3. A null element is skipped but still takes up its position, so the
     * numbers that follow do not shift. The early return for a null list still runs the finally
     * block, which closes the database.
     */
    public synchronized List queryRankedVdanRecords() {
        List list = null;
        String userId = UserPrefs.getUserId();
        SQLiteDatabase sdb = getWritableDatabase();
        try {
            list = LiveSubscribeDao.queryByUser(sdb, userId);
            if (list == null) {
                return list;
            }
            for (int i = 0; i < list.size(); i++) {
                LiveSubscribe info = (LiveSubscribe) list.get(i);
                if (info != null) {
                    info.index = i + 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sdb.close();
        }
        return list;
    }


    /**
     * Runs only when no database file exists yet, and creates all five tables at version 12 shape.
     * Each definition must match the one onUpgrade builds, so that fresh and upgraded installs end
     * up with the same schema.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists vod_recode ( "
                + "_id  INTEGER PRIMARY KEY, "
                + "uuid text  not null ,"
                + "cid text not null ,"
                + "title text  not null ,"
                + "image text not null ,"
                + "director text  ,"
                + "label text  ,"
                + "type Integer not null,"
                + "favorite Integer default -1,"
                + "platform text  ,"
                + "setNum Integer ,"
                + "quality integer  ,"
                + "position Integer  ,"
                + "duration Integer  ,"
                + "totalSet Integer ,"
                + "updateState Integer  ,"
                + "userId text ,"
                + "isDel Integer default 0,"
                + "verCode Long default 0,"
                + "updateSet Integer default 0,"
                + "showUpdate Integer default 0,"
                + "modifytime Long default 0 ) ");
        db.execSQL("create table if not exists topic_Recode ( "
                + "_id  INTEGER PRIMARY KEY  , "
                + "uuid text not null ,"
                + "cid text ,"
                + "title text  not null ,"
                + "img text not null ,"
                + "id text not null,"
                + "state INTEGER ,"
                + "uptime Long default 0 ) ");

        db.execSQL("create table if not exists vdan_record ( "
                + "_id  INTEGER PRIMARY KEY , "
                + "type INTEGER, "
                + "user_id text not null ,"
                + "cid text not null,"
                + "title text  not null ,"
                + "subtitle text  not null ,"
                + "img text not null ,"
                + "vdid text  not null ,"
                + "essence INTEGER ,"
                + "volume_id text  not null ,"
                + "nick_name text  not null ,"
                + "video_count INTEGER , "
                + "like_count INTEGER , "
                + "record_type INTEGER default 0, "
                + "duration INTEGER default 0, "
                + "push_type INTEGER default 0, "
                + "position INTEGER default 0, "
                + "uptime Long default 0 ) ");

        db.execSQL(" CREATE TABLE IF NOT EXISTS live_subscribe ( _id  TEXT PRIMARY KEY,\n"
                + "uuid  TEXT  NOT NULL,\n"
                + "_index  INTEGER   NOT NULL,\n"
                + "title   TEXT    NOT NULL,\n"
                + "image   TEXT    NOT NULL,\n"
                + "director     TEXT,\n"
                + "label   TEXT,\n"
                + "platform    TEXT,\n"
                + "platformImage  TEXT,\n"
                + "platformName   TEXT,\n"
                + "caption TEXT,\n"
                + "url      TEXT,\n"
                + "userId    TEXT,\n"
                + "isDel   INTEGER DEFAULT 0,\n"
                + "modifytime  LONG    DEFAULT 0,\n"
                + "shiftUrl TEXT)");
        db.execSQL("create table if not exists vdan_status ( "
                + "_id  INTEGER PRIMARY KEY , "
                + "title text  not null ,"
                + "vdid text  not null ,"
                + "like_count INTEGER , "
                + "unlike_count INTEGER, "
                + "subscibe_count INTEGER,"
                + "uptime Long default 0 ) ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Returns early when the versions match, so no upgrade step runs.
        if (newVersion == oldVersion) return;

        // cases fall through so every step after the old version is applied
        switch (oldVersion) {
            // Entry starts at the case for the old version and runs every later case. For example,
            // an old version of 6 runs cases 6 through 11.
            case 1:
                db.execSQL("ALTER TABLE vod_recode ADD updateSet  Integer;");
                db.execSQL("ALTER TABLE vod_recode ADD showUpdate  Integer;");
            case 2:
                db.execSQL("ALTER TABLE vod_recode ADD director  text;");
                db.execSQL("ALTER TABLE vod_recode ADD label  text;");
            // "if not exists" keeps this step harmless if topic_Recode is already present.
            case 3:
                db.execSQL("create table if not exists topic_Recode ( " +
                        "_id  INTEGER PRIMARY KEY  , " +
                        "uuid text not null ," +
                        "cid text ," +
                        "title text  not null ," +
                        "img text not null ," +
                        "id text not null," +
                        "state INTEGER ," +
                        "uptime Long default 0 ) ");
            // Version 4 has no step of its own and falls through to the vdan_record creation.
            case 4:
            case 5:
                db.execSQL("create table if not exists vdan_record ( " +
                        "_id  INTEGER PRIMARY KEY , " +
                        "type INTEGER, " +
                        "user_id text not null ," +
                        "cid text not null," +
                        "title text  not null ," +
                        "subtitle text  not null ," +
                        "img text not null ," +
                        "vdid text  not null ," +
                        "essence INTEGER ," +
                        "volume_id text  not null ," +
                        "nick_name text  not null ," +
                        "video_count INTEGER , " +
                        "like_count INTEGER , " +
                        "record_type INTEGER default 0, " +
                        "duration INTEGER default 0, " +
                        "push_type INTEGER default 0, " +
                        "position INTEGER default 0, " +
                        "uptime Long default 0 ) ");
            // When the upgrade came through case 5, vdan_record was just created with position and
            // duration already in it. Adding those columns again would fail with a
            // duplicate-column error, so the check skips the ALTERs. The check uses position alone
            // to decide both columns.
            case 6:
                boolean position = SqlUtils.columnExists(db, "vdan_record", "position");
                if (!position) {
                    db.execSQL("ALTER TABLE vdan_record ADD position  Integer;");
                    db.execSQL("ALTER TABLE vdan_record ADD duration  Integer;");
                }
            // The same guard as above, because the table created at case 5 already has
            // record_type.
            case 7:
                boolean record = SqlUtils.columnExists(db, "vdan_record", "record_type");
                if (!record) {
                    db.execSQL("ALTER TABLE vdan_record ADD record_type  Integer;");
                }
            // push_type is also part of the table created at case 5, so the ALTER runs only for
            // tables created without it.
            case 8:
                boolean push = SqlUtils.columnExists(db, "vdan_record", "push_type");
                if (!push) {
                    db.execSQL("ALTER TABLE vdan_record ADD push_type  Integer;");
                }
            // This creation already includes shiftUrl, which is why case 10 checks for the column
            // before adding it.
            case 9:
                db.execSQL(" CREATE TABLE IF NOT EXISTS live_subscribe ( _id  TEXT PRIMARY KEY,\n"
                        + "uuid  TEXT  NOT NULL,\n"
                        + "_index  INTEGER   NOT NULL,\n"
                        + "title   TEXT    NOT NULL,\n"
                        + "image   TEXT    NOT NULL,\n"
                        + "director     TEXT,\n"
                        + "label   TEXT,\n"
                        + "platform    TEXT,\n"
                        + "platformImage  TEXT,\n"
                        + "platformName   TEXT,\n"
                        + "caption TEXT,\n"
                        + "url      TEXT,\n"
                        + "userId    TEXT,\n"
                        + "isDel   INTEGER DEFAULT 0,\n"
                        + "modifytime  LONG    DEFAULT 0,\n"
                        + "shiftUrl TEXT)");
            case 10:
                boolean shiftUrl = SqlUtils.columnExists(db, "live_subscribe", "shiftUrl");
                if (!shiftUrl) {
                    db.execSQL("ALTER TABLE live_subscribe ADD shiftUrl   TEXT;");
                }
            // Last step. It brings the database up to the vdan_status table that onCreate builds
            // at version 12.
            case 11:
                db.execSQL("create table if not exists vdan_status ( "
                        + "_id  INTEGER PRIMARY KEY , "
                        + "title text  not null ,"
                        + "vdid text  not null ,"
                        + "like_count INTEGER , "
                        + "unlike_count INTEGER, "
                        + "subscibe_count INTEGER,"
                        + "uptime Long default 0 ) ");
            // Old versions outside 1 to 11 match no case, so nothing is applied for them.
            default:
                break;
        }
    }

}
