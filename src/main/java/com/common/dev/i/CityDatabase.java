/*
 * Opens a city-code SQLite database in the app's database folder and looks up a code by city name.
 * When the file is missing or fails to open, it is first copied from the bundled asset of the same
 * name. If even the copy cannot be opened, database stays null and getCityCode returns an empty
 * string. close should be called once lookups are done.
 */
package com.common.dev.i;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.dev.util.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>城市信息数据库类
 */

public class CityDatabase {

	private SQLiteDatabase database;

	public CityDatabase(Context context) {
		try {
			// 初始化省市表
			try {
				File file = new File(context.getDatabasePath("weather3_total.db").getAbsolutePath());
				if (file.exists()) {
					database = SQLiteDatabase.openDatabase(
							context.getDatabasePath("weather3_total.db").getAbsolutePath(), null,
							SQLiteDatabase.OPEN_READWRITE);
				} else {
					copyFromAssets(context);
					database = SQLiteDatabase.openDatabase(
							context.getDatabasePath("weather3_total.db").getAbsolutePath(), null,
							SQLiteDatabase.OPEN_READWRITE);
				}
			} catch (Throwable ex) {
				// A failure opening an existing file, such as a corrupt copy, triggers a fresh
				// copy over it and a second open; if that throws too, the outer catch leaves
				// database null.
				copyFromAssets(context);
				database = SQLiteDatabase.openDatabase(
						context.getDatabasePath("weather3_total.db").getAbsolutePath(), null,
						SQLiteDatabase.OPEN_READWRITE);
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	private void copyFromAssets(Context context) {
		InputStream is = null;
		FileOutputStream fos = null;
		byte[] cache = new byte[1024];
		try {
			File dbFile = context.getDatabasePath("weather3_total.db");
			// Creates the databases folder on first run; when the folder already exists,
			// FileOutputStream creates the file itself.
			if (! dbFile.getParentFile().exists()) {
				dbFile.getParentFile().mkdirs();
				dbFile.createNewFile();
			}
			fos = new FileOutputStream(dbFile);
			is = context.getAssets().open("weather3_total.db");
			int len = -1;
			while ((len = is.read(cache)) != -1) {
				fos.write(cache, 0, len);
			}
		} catch (FileNotFoundException fne) {
			fne.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			AppUtils.closeQuietly(fos);
			AppUtils.closeQuietly(is);
		}
	}

	public String getCityCode(String areaName) {
		if (database == null) {
			return "";
		}
		Cursor cursor = null;
		try {
			// Ordering by _id makes the lowest-id row win when several rows share a city name.
			cursor = database.query("citys_code", null, "city_name=?", new String[] {areaName}, null, null, "_id");
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndex("code"));
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Returns an empty string, not null, for no match, no database, or a query error.
		return "";
	}

	public void close() {
		if (database != null) {
			database.close();
		}
	}
}
