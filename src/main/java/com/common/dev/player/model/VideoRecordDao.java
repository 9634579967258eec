/*
 * Reads and writes RecordItem rows in the vdan_record SQLite table, scoped by user_id and
 * record_type and, where given, narrowed by vdid and volume_id. Insert and update build their
 * column values with toContentValues, and both queries map rows back with cursorToRecord. Callers
 * pass in an open SQLiteDatabase that these methods neither open nor close; cursors opened here
 * are closed in finally blocks, and exceptions are not caught. Each insert is followed by
 * trimRecordTable, which holds the rows of one user and type near a cap of 50. Queries return rows
 * newest first by uptime.
 */
package com.common.dev.player.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.dev.util.Logger;

import java.util.ArrayList;

/**
 * 数据层，处理本地DB数据库
 */
public class VideoRecordDao {

    public static final String logTag = VideoRecordDao.class.getSimpleName();

    /**
     * Returns the user's RecordItem entries of this type, newest uptime first, and an empty list,
     * not null, when nothing matches. The loop advances the cursor once per reported row, so each
     * row is mapped by cursorToRecord exactly once.
     */
    public static ArrayList getAllRecords(SQLiteDatabase db, String uuid, int type) {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("select * from vdan_record"
                    + " where user_id=? and record_type=? order by uptime desc",
                    new String[] { uuid, String.valueOf(type) });

            if ((cursor != null) && (cursor.getCount() != 0)) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    if (cursor.moveToNext()) {
                        RecordItem rc = VideoRecordDao.cursorToRecord(cursor);
                        arrayList.add(rc);
                    }
                }
            }

        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger.debugWithTag(logTag,
                "\u83b7\u53d6 \u5168\u90e8\u4e13\u9898\u6761\u76ee   arraylist record= " + arrayList.size() + " type = " + type);
        return arrayList;
    }

    /**
     * @func 获取特定条件下的某一行记录
     */
    public static RecordItem queryRecord(SQLiteDatabase db, String uuid, String vdid,
            String volume, int type) {
        RecordItem arrayList = null;
        Cursor cursor = null;
        try {
            String sql = "";
            String[] selectParams = null;
            // A null or empty volume drops volume_id from the filter, so the newest row of that
            // vdid in any volume is returned. Otherwise only the exact volume matches.
            if (TextUtils.isEmpty(volume)) {
                sql = "select * from vdan_record"
                        + " where user_id=? and vdid=? and record_type= ? order by uptime desc";
                selectParams = new String[] { uuid, vdid, String.valueOf(type) };
            }
            else {
                sql = "select * from vdan_record"
                        + " where user_id=? and vdid=? and volume_id=? and record_type= ? order by uptime desc";
                selectParams = new String[] { uuid, vdid, volume, String.valueOf(type) };
            }

            cursor = db.rawQuery(sql, selectParams);

            // Only the first row, the newest one, is mapped. The result stays null when no row
            // matches.
            if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToNext()) {
                arrayList = VideoRecordDao.cursorToRecord(cursor);
            }

        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger.debugWithTag(logTag, "\u83b7\u53d6\u6761\u76ee   arraylist record= " + arrayList + " type = " + type);
        return arrayList;
    }

    /**
     * Does nothing for a null item. Trimming runs right after the insert, so the count it checks
     * already includes the new row.
     */
    public static void insertRecord(SQLiteDatabase db, RecordItem item) {
        if (item != null) {
            ContentValues values = toContentValues(item);

            if (values != null) {
                db.insert("vdan_record", null, values);
                trimRecordTable(db, item.userId, item.recordType);
            }
        }
    }

    /**
     * With recordType 1, the row is matched on volume_id as well; any other type updates every row
     * of that vdid for the user and type. Returns false when no row matched, for example when the
     * entry was never inserted. item must be non-null.
     */
    public synchronized static boolean updateRecord(SQLiteDatabase db, RecordItem item) {
        boolean res = true;
        int num = 0;
        String where = null;
        String[] argWhere = null;
        if (1 == item.recordType) {
            where = "user_id=? and vdid=? and record_type=? and volume_id=?";
            argWhere = new String[] { item.userId, item.vdid, String.valueOf(item.recordType), item.volumeId };
        }
        else {
            where = "user_id=? and vdid=? and record_type=?";
            argWhere = new String[] { item.userId, item.vdid, String.valueOf(item.recordType) };
        }
        num = db.update("vdan_record", VideoRecordDao.toContentValues(item), where, argWhere);

        if (num <= 0) {
            res = false;
        }

        return res;
    }

    /**
     * Passing a null vdid makes deleteRecords remove every row of this user and type.
     */
    public static void deleteAllOfType(SQLiteDatabase db, String uuid, int type) {
        deleteRecords(db, uuid, null, null, type);
    }

    public static void deleteRecords(SQLiteDatabase db, String uuid, String vdid, String volume,
            int type) {
        Logger.debugWithTag(logTag, "delete record " + vdid + " vdvid = " + volume);
        String where = null;
        String arg[] = null;
        // A null vdid ignores volume entirely. A vdid with an empty volume removes every volume of
        // that vdid.
        if (vdid == null) {
            where = "user_id = ? and record_type= ? ";
            arg = new String[] { uuid, String.valueOf(type) };
        }
        else {
            if (TextUtils.isEmpty(volume)) {
                where = "user_id = ? and vdid = ? and record_type= ? ";
                arg = new String[] { uuid, vdid, String.valueOf(type) };
            }
            else {
                where = "user_id = ? and vdid = ? and record_type= ? and volume_id=?";
                arg = new String[] { uuid, vdid, String.valueOf(type), volume };
            }
        }
        db.delete("vdan_record", where, arg);

    }

    /**
     * Counts only the user's record_type 0 rows, whatever other types exist. COUNT(*) yields a row
     * even when nothing matches, so the 0 branch is only a fallback.
     */
    public static int countRecords(SQLiteDatabase db, String userId) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM vdan_record"
                + " WHERE user_id =? and record_type=0", new String[] { userId });

        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            else {
                return 0;
            }
        }
        finally {
            cursor.close();
        }

    }

    // 超过50条时删除该用户该类型中最旧的一条
    public static void trimRecordTable(SQLiteDatabase db, String userId, int type) {

        // The delete fires only while the user's rows of this type number more than 50, counted by
        // non-null vdid. It then removes every row of that user and type whose vdid equals the
        // vdid of the row with the lowest uptime, so several volumes sharing that vdid go at once.
        // Example: 51 rows trigger one deletion pass, while 50 rows leave the table unchanged.
        String sql = "delete from vdan_record"
                + " where (select count (vdid) from vdan_record "
                + "where user_id=? " + "and record_type=?) > 50 "
                + "and vdid in (select vdid from vdan_record where "
                + "user_id=? " + "and record_type=? order by uptime limit 1) "
                + "and user_id=? " + "and record_type=?";
        String typeArg = String.valueOf(type);
        Logger.debugWithTag(logTag, "checkAndTrimTable sql = " + sql);

        // The six arguments fill the placeholders in order, as user then type for each of three
        // filters: the count subquery, the oldest-row subquery and the outer filter.
        db.execSQL(sql, new Object[] { userId, typeArg, userId, typeArg, userId, typeArg });
    }

    /**
     * Returns null only for a null item, which insertRecord checks for. essence is stored from a
     * boolean and read back by cursorToRecord as an integer compared with 1.
     */
    public static ContentValues toContentValues(RecordItem item) {
        ContentValues values = null;
        if (item != null) {
            values = new ContentValues();

            values.put("type", item.type);
            values.put("cid", item.cid);
            values.put("img", item.img);
            values.put("title", item.title);
            values.put("subtitle", item.subtitle);
            values.put("vdid", item.vdid);
            values.put("uptime", item.uptime);
            values.put("essence", item.essence);
            values.put("video_count", item.videoCount);
            values.put("like_count", item.likeCount);
            values.put("volume_id", item.volumeId);
            values.put("nick_name", item.nickName);
            values.put("user_id", item.userId);
            values.put("record_type", item.recordType);
            values.put("duration", item.duration);
            values.put("position", item.position);
            values.put("push_type", item.pushType);
        }
        return values;
    }

    /**
     * Maps the row the cursor currently points at without moving it, so the caller must position
     * the cursor first; a null cursor gives null. Columns are looked up by name, so their order in
     * the table does not matter.
     */
    public static RecordItem cursorToRecord(Cursor cursor) {
        RecordItem v = null;
        if (cursor != null) {
            v = new RecordItem();

            v.type = cursor.getInt(cursor.getColumnIndex("type"));
            v.cid = cursor.getString(cursor.getColumnIndex("cid"));
            v.img = cursor.getString(cursor.getColumnIndex("img"));
            v.title = cursor.getString(cursor.getColumnIndex("title"));
            v.subtitle = cursor.getString(cursor.getColumnIndex("subtitle"));
            v.vdid = cursor.getString(cursor.getColumnIndex("vdid"));
            v.uptime = cursor.getLong(cursor.getColumnIndex("uptime"));
            v.essence = cursor.getInt(cursor.getColumnIndex("essence")) == 1 ? true
                    : false;
            v.videoCount = cursor.getInt(cursor.getColumnIndex("video_count"));
            v.likeCount = cursor.getInt(cursor.getColumnIndex("like_count"));
            v.volumeId = cursor.getString(cursor.getColumnIndex("volume_id"));
            v.nickName = cursor.getString(cursor.getColumnIndex("nick_name"));
            v.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            v.position = cursor.getInt(cursor.getColumnIndex("position"));
            v.duration = cursor.getInt(cursor.getColumnIndex("duration"));
            v.recordType = cursor.getInt(cursor.getColumnIndex("record_type"));
            v.pushType = cursor.getInt(cursor.getColumnIndex("push_type"));
        }
        return v;
    }

}
