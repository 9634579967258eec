/*
 * Keeps a capped cache of VdStatus rows in the vdan_status table. save tries updateStatus first
 * and inserts only when no row has that vdid. Each insert is followed by trimTable, which removes
 * the oldest rows by uptime once the table passes 100 rows. toContentValues and fromCursor hold
 * the column names, including uptime for modifyTime, and must be changed together.
 */
package com.common.dev.player.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.dev.util.Logger;

public class VdStatusDao {

    public static final String TAG = VdStatusDao.class.getSimpleName();

    public static VdStatus queryByVdId(SQLiteDatabase db, String vdId) {
        VdStatus result = null;
        // Rows are sorted newest uptime first and only the first is read, so duplicate vdids yield
        // the most recent row.
        String sql = "select * from vdan_status where vdid=? order by uptime desc";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[] { vdId });
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                result = fromCursor(cursor);
            }

            Logger.debugWithTag(TAG, "sql = " + sql);

        } finally {
            if (cursor != null) cursor.close();
        }
        Logger.debugWithTag(TAG, "获取条目   arraylist record= " + result);
        return result;
    }


    public static void save(SQLiteDatabase db,VdStatus record) {
        if (record == null) return;

        ContentValues values = toContentValues(record);


        if (values == null) {
            return;
        }

        // An update that matches any row skips the insert, so an existing vdid is overwritten
        // rather than duplicated, and trimming happens only when the table grows.
        boolean updated = updateStatus(db, record);
        if (!updated) {
            db.insert("vdan_status", null, values);
            trimTable(db);
        }
    }

    /**
     * Synchronized on the class, so two updates made through this method never interleave.
     */
    public static synchronized boolean updateStatus(SQLiteDatabase db,VdStatus record) {
        int effectNum = db.update("vdan_status", toContentValues(record), "vdid=?", new String[] { record.vdId });
        return effectNum > 0;
    }
    /**
     * Once more than 100 rows have a vdid, deletes every row whose vdid is among the 20 with the
     * lowest uptime. Example: at 101 rows with distinct vdids, 20 are deleted and 81 remain; at
     * 100 or fewer, nothing is deleted.
     */
    public static void trimTable(SQLiteDatabase db) {

        int recordsNum = 100;
        int minus = 20;

            String sql = String.format("delete from vdan_status"
                            + " where (select count (vdid) from " +
                            "vdan_status" + ") > %d"
                            + " and vdid in "+
                            "(select vdid from vdan_status"
                            + " order by uptime limit " + minus + ")",
                    recordsNum);

            Logger.debugWithTag(TAG, "checkAndTrimTable sql = " + sql);
            db.execSQL(sql);

    }

    /**
     * Returns null only for a null record. The column is named subscibe_count here and in
     * fromCursor, and both must match the table.
     */
    public static ContentValues toContentValues(VdStatus record) {

        if (record == null) {
            return null;
        }
        ContentValues values = new ContentValues();

        values.put("title", record.title);
        values.put("vdid", record.vdId);
        values.put("uptime", record.modifyTime);
        values.put("like_count", record.likeCount);
        values.put("unlike_count", record.unlikeCount);
        values.put("subscibe_count", record.subscribeCount);

        return values;

    }

    public static VdStatus fromCursor(Cursor cursor) {

        if (cursor == null) {
            return null;
        }

        VdStatus record = new VdStatus();
        record.title = cursor.getString(cursor.getColumnIndex("title"));
        record.vdId = cursor.getString(cursor.getColumnIndex("vdid"));
        record.modifyTime = cursor.getLong(cursor.getColumnIndex("uptime"));
        record.likeCount = cursor.getInt(cursor.getColumnIndex("like_count"));
        record.unlikeCount = cursor.getInt(cursor.getColumnIndex("unlike_count"));
        record.subscribeCount = cursor.getInt(cursor.getColumnIndex("subscibe_count"));

        return record;
    }
}
