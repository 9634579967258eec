/*
 * Checks whether a table has a given column by running a query that returns no rows and looking
 * the name up in the cursor's column list.
 */
package com.common.dev.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * SQLite相关工具类
 */
public class SqlUtils {
	
	private static final String TAG = SqlUtils.class.getSimpleName();
	
	/**
	 * Check if column exists
	 * 
	 * @param db
	 * @param tableName
	 * @param columnName
	 * @return result is boolean
	 */
	public static boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// LIMIT 0 returns no rows but still yields the column names; tableName goes into the
			// SQL unquoted.
			String sql = "SELECT * FROM " + tableName + " LIMIT 0";
			cursor = db.rawQuery(sql, null);
			if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
				result = true;
			}
		} catch (Exception e) {
			// Any failure, such as a missing table, is logged and the method returns false.
			Logger.errorWithTag(TAG, "checkColumnExists1..." + e.getMessage());			
		} finally {
			if (cursor != null && !cursor.isClosed()) {				
				cursor.close();
			}
		}

		Logger.debugWithTag(TAG, "checkColumnExist tableName = " + tableName + 
				"columnName = " + columnName + " result = " + result);

		return result;
	}

}
