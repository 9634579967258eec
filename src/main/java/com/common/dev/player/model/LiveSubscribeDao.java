/*
 * Maps LiveSubscribe objects to and from rows of the SQLite table live_subscribe through static
 * helpers that take an open SQLiteDatabase from the caller. fromCursor and toContentValues are
 * where field names meet column names, and every row read and every insert or update goes through
 * them, so a column change must be made in both. Per-user queries skip rows whose isDel is not 0,
 * while delete and deleteAll remove rows outright. Each query method closes its cursor before
 * returning.
 */
package com.common.dev.player.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import com.common.dev.util.Logger;

public class LiveSubscribeDao {

    /**
     * Returns a record only when exactly one row has that _id; zero or several matches both give
     * null.
     */
    public static LiveSubscribe queryById(SQLiteDatabase db, String id) {
        String sql = "SELECT * FROM live_subscribe WHERE _id = ?";
        Cursor cursor = db.rawQuery(sql, new String[] {id});
        if (cursor != null && cursor.getCount() == 1) {
            LiveSubscribe liveSubscribe = null;
            if (cursor.moveToFirst()) {
                liveSubscribe = fromCursor(cursor);
            }
            cursor.close();
            return liveSubscribe;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }
    
    /**
     * Returns null rather than an empty list when no non-deleted row matches, so callers must
     * check for null.
     */
    public static List queryByUserAndUuid(SQLiteDatabase db, String userId,String uuid) {
        String sql = "SELECT * FROM live_subscribe where isDel = 0 and userId = ?   and uuid = ?";
        List result = null;
        Cursor cursor = db.rawQuery(sql, new String[] {userId,uuid});
        Logger.info(" SQL-= " + sql);
        if (cursor != null && cursor.getCount() > 0) {
            result = new ArrayList();
            while (cursor.moveToNext()) {
                result.add(fromCursor(cursor));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }
   
    /**
     * Works like queryByUserAndUuid but covers all of a user's non-deleted rows; it returns null
     * when there are none, and rows come in whatever order SQLite returns.
     */
    public static List queryByUser(SQLiteDatabase db, String userId) {
        String sql = "SELECT * FROM live_subscribe where isDel = 0 and userId = ?  ";
        List result = null;
        Cursor cursor = db.rawQuery(sql, new String[] {userId});
        
        if (cursor != null && cursor.getCount() > 0) {
            result = new ArrayList();
            while (cursor.moveToNext()) {
                result.add(fromCursor(cursor));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Returns the number of non-deleted subscriptions of the given user.
     */
    public static long countByUser(SQLiteDatabase db, String userId) {
        String sql = "SELECT COUNT(*) FROM live_subscribe WHERE isDel=0 and userId =?";
        Cursor cursor = db.rawQuery(sql, new String[] {userId});
        long count = 0;
        // COUNT(*) always yields one row, so moveToFirst succeeds and the starting 0 is only a
        // fallback.
        if (cursor.moveToFirst()) {
            count = cursor.getLong(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Expects the cursor to be positioned on a row already. Some column names differ from the
     * fields: _id fills rowId, _index fills index and modifytime fills modifyTime.
     */
    private static LiveSubscribe fromCursor(Cursor cursor) {
        LiveSubscribe ls = new LiveSubscribe();
        
        ls.rowId = cursor.getString(cursor.getColumnIndex("_id")) ; 
        ls.uuid = cursor.getString(cursor.getColumnIndex("uuid")) ;
        ls.index=cursor.getInt(cursor.getColumnIndex("_index"));
        ls.title = cursor.getString(cursor.getColumnIndex("title")) ;
        ls.image = cursor.getString(cursor.getColumnIndex("image")); 
        ls.director = cursor.getString(cursor.getColumnIndex("director")); 
        ls.label = cursor.getString(cursor.getColumnIndex("label")); 
        ls.platform = cursor.getString(cursor.getColumnIndex("platform")); 
        ls.platformImage = cursor.getString(cursor.getColumnIndex("platformImage")); 
        ls.platformName = cursor.getString(cursor.getColumnIndex("platformName")); 
        ls.caption = cursor.getString(cursor.getColumnIndex("caption"));
        ls.url = cursor.getString(cursor.getColumnIndex("url"));
        ls.shiftUrl = cursor.getString(cursor.getColumnIndex("shiftUrl"));
        ls.userId = cursor.getString(cursor.getColumnIndex("userId"));
        
        ls.isDel =  cursor.getInt(cursor.getColumnIndex("isDel"));
        ls.modifyTime =  cursor.getLong(cursor.getColumnIndex("modifytime"));

        return ls;
    }

    /**
     * Writes the same column names that fromCursor reads, including _id from rowId, so the row key
     * is the record's rowId.
     */
    private static ContentValues toContentValues(LiveSubscribe obj) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", obj.rowId);
        contentValues.put("uuid", obj.uuid);
        contentValues.put("_index", obj.index);
        contentValues.put("title", obj.title);
        contentValues.put("image", obj.image);
        contentValues.put("director", obj.director);
        contentValues.put("label", obj.label);
        contentValues.put("platform", obj.platform);
        contentValues.put("platformImage", obj.platformImage);
        contentValues.put("platformName", obj.platformName);
        contentValues.put("caption", obj.caption);
        contentValues.put("url", obj.url);
        contentValues.put("shiftUrl", obj.shiftUrl);
        contentValues.put("userId", obj.userId);
        contentValues.put("isDel", obj.isDel);
        contentValues.put("modifytime", obj.modifyTime);

        return contentValues;

    }

    public static boolean insert(SQLiteDatabase db,LiveSubscribe livesubscribe) {
        // SQLiteDatabase.insert returns -1 on an error such as a constraint conflict, and that
        // becomes false here.
        long row = db.insert("live_subscribe", null, toContentValues(livesubscribe));
        return row != -1;
    }
    
    public static boolean delete(SQLiteDatabase db,LiveSubscribe livesubscribe) {
        // Removes the row physically instead of setting isDel, and only when both rowId and userId
        // match, so a row with a different userId is left alone.
        return db.delete("live_subscribe", "_id" + "=? and "+"userId"+" = ?",
                new String[] {livesubscribe.rowId,livesubscribe.userId}) > 0;
    }
    public static boolean deleteAll(SQLiteDatabase db) {
        // Empties the whole table for every user; returns false when the table was already empty.
        return db.delete("live_subscribe", null,null) > 0;
    }

    public static boolean update(SQLiteDatabase db,LiveSubscribe livesubscribe) {
        // Matches on _id alone and overwrites every column, including userId and isDel, with the
        // object's values.
        return db.update("live_subscribe", toContentValues(livesubscribe), "_id" + " = ?",
                new String[] {String.valueOf(livesubscribe.rowId)}) > 0;
    }

}
