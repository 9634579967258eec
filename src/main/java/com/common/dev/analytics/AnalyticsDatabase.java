/*
 * Stores analytics events as JSON strings in a local SQLite table and uploads them in batches.
 * Events are first written through insertEvent or saveEvent. Later, uploadPendingEvents reads
 * every qualifying row via loadPendingData and wraps the rows in a device and location header.
 * sendToServer then posts that as a gzip body, and once the server answers with "ok",
 * deletePendingData removes exactly the rows that were read. Access goes through one process-wide
 * instance, and its public methods are synchronized on it.
 */
package com.common.dev.analytics;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.common.dev.location.LocationLookup;
import com.common.dev.prefs.PrefsUtil;
import com.common.dev.util.AppUtils;
import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.DeviceInfo;
import com.common.dev.util.LocationHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.videolan.libvlc.HardInfo;

public class AnalyticsDatabase extends SQLiteOpenHelper {
	/**
	 * Lazily created singleton. It is volatile so that the double-checked locking in getInstance
	 * publishes a fully built object.
	 */
	private static volatile AnalyticsDatabase instance;

	private Context context;
	/**
	 * Set each time pending rows are loaded, and read only for the timing log.
	 */
	private static long queryStartTime;
	/**
	 * Last primary key handed out. Because it is static, it lives only as long as the process and
	 * starts again from 0.
	 */
	private static long lastSystemTime;

	private AnalyticsDatabase(Context context) {
		super(context, "analytics.db", null, 1);
		// The application context is kept, so a caller's Activity is not retained by the
		// singleton.
		this.context = context.getApplicationContext();
	}

	public static AnalyticsDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (AnalyticsDatabase.class) {
				if (instance == null)
					instance = new AnalyticsDatabase(context);
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// system_time is the primary key and is also the handle deletePendingData uses to remove
		// sent rows, so each row needs a distinct value.
		db.execSQL("CREATE TABLE analytic( data_object text NOT NULL, end_time  long default 0 , system_time  long default 0  PRIMARY KEY );");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Writes one event row and returns true only when the insert succeeds. Empty or null data is
	 * ignored and returns false. Any exception is printed and yields false, and the database is
	 * always closed afterwards.
	 */
	public synchronized boolean insertEvent(long endTime, String data) {
		boolean returnFlag = false;
		SQLiteDatabase database = null;
		if (!TextUtils.isEmpty(data)) {
			try {
				database = getWritableDatabase();
				ContentValues values = new ContentValues();
				long serverTime = LocationLookup.getServerTime(context);
				// Keeps keys strictly increasing within the process even if the server clock
				// repeats or goes backwards. For example, server time 1000 after a last key of
				// 1000 gives key 1001.
				long systemTime = Math.max(serverTime, lastSystemTime + 1);
				lastSystemTime = systemTime;
				// A value of -1 means "no explicit end time", so the unadjusted server time is
				// stored instead.
				if (endTime == -1) {
					values.put("system_time", systemTime);
					values.put("end_time", serverTime);
				} else {
					values.put("system_time", systemTime);
					values.put("end_time", endTime);
				}
				values.put("data_object", data);
				long insertId = database.insert("analytic", null,
						values);
				if (insertId != -1) {
					returnFlag = true;
				}
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			} finally {
				if (database != null) {
					database.close();
				}
			}
		}
		return returnFlag;
	}

	public synchronized boolean saveEvent(String data) {
		return insertEvent(-1, data);
	}

	/**
	 * Returns all rows with end_time above 100, newest first, as a JSON array plus a parallel list
	 * of their keys. It returns null when there are no such rows or when reading fails.
	 */
	private synchronized CachedData loadPendingData() {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		CachedData cachedData = null;
		try {
			database = getWritableDatabase();
			database.beginTransaction();

			queryStartTime = LocationLookup.getServerTime(context);
			cursor = database.query("analytic", null,
					"end_time > 100 ", null, null, null, "system_time desc ");
			if ((cursor != null) && (cursor.getCount() > 0)) {
				JSONArray dataArray = new JSONArray();
				ArrayList timestamps = new ArrayList();
				cachedData = new CachedData(this);
				for (;cursor.moveToNext();) {
					JSONObject item = new JSONObject(
							cursor.getString(cursor
									.getColumnIndex("data_object")));
					timestamps.add(Long.valueOf(cursor.getLong(cursor
							.getColumnIndex("system_time"))));
					dataArray.put(item);
				}
				cachedData.data = dataArray;
				cachedData.timestamps = timestamps;
			} else {
				database.setTransactionSuccessful();

				Log.d("Analytics",
						"getData time = "
								+ (LocationLookup.getServerTime(context) - queryStartTime));
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			return null;
		} finally {
			if (database != null)
				database.endTransaction();
			if (cursor != null)
				cursor.close();
			if (database != null)
				database.close();
		}
		return cachedData;
	}

	/**
	 * Returns true only when the server accepts the batch. Any exception along the way, including
	 * an unparseable header, is caught and gives false.
	 */
	public synchronized boolean uploadPendingEvents() {
		boolean returnFlag = false;
		try {
			CachedData cachedData = loadPendingData();
			if (cachedData != null) {
				// The cached header is parsed fresh on each call, and the per-upload fields are
				// then added on top of it. The "data" key carries the event array.
				JSONObject jsonCache = new JSONObject(buildHeaderJson());
				jsonCache.put("vercode", AppUtils.getVersionCode(context));
				jsonCache.put("vername", AppUtils.getVersionName(context));
				jsonCache.put("touchMode", AnalyticsTracker.touchMode);
				jsonCache.put("country", LocationHelper.getCountry(context));
				jsonCache.put("area", LocationHelper.getArea(context));
				jsonCache.put("region", LocationHelper.getRegionName(context));
				jsonCache.put("city", LocationHelper.getCity(context));
				jsonCache.put("isp", LocationHelper.getIsp(context));
				jsonCache.put("ip", LocationHelper.getIp(context));
				jsonCache.put("analytic-version", 1);
				jsonCache.put("custom_uuid", getCustomUuid());
				jsonCache.put("data", cachedData.data);
				returnFlag = sendToServer(jsonCache.toString(), true,
						cachedData);

			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		return returnFlag;
	}

	/**
	 * Posts the gzip-compressed body and treats the request as successful only on a 2xx or 3xx
	 * code whose response text contains "ok". Only then are the uploaded rows deleted, so a failed
	 * send leaves them in place for the next attempt.
	 */
	private boolean sendToServer(String body, boolean deleteOnSuccess,
			CachedData cachedData) {
		boolean returnFlag = false;
		if (TextUtils.isEmpty(body))
			return returnFlag;
		HttpURLConnection connection = null;
		OutputStream outputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		BufferedReader inputStream = null;
		try {

			URL serverUrl = new URL("https://analytics.example/userdata/total.do");
			connection = (HttpURLConnection) serverUrl
					.openConnection();
			connection.setConnectTimeout(5000);
			// The connect timeout is 5 seconds. The read timeout is 1,200,000 ms, which is 20
			// minutes.
			connection.setReadTimeout(1200000);
			connection.setRequestMethod("POST");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			outputStream = connection.getOutputStream();

			// the request body is sent gzip-compressed
			byteArrayOutputStream = gzipCompress(body);
			// The body was checked as non-empty above, so gzipCompress never returns null here.
			outputStream.write(byteArrayOutputStream.toByteArray());
			int result_code = connection.getResponseCode();
			Log.d("Analytics", "result_code = " + result_code);
			if ((result_code >= 200) && (result_code < 400)) {
				StringBuffer resultBuffer = new StringBuffer();
				inputStream = new BufferedReader(new InputStreamReader(
						connection.getInputStream(), "UTF-8"));
				String tempLine = null;
				while ((tempLine = inputStream.readLine()) != null) {
					resultBuffer.append(tempLine);
				}
				Log.d("Analytics", "rect=" + resultBuffer.toString());
				if (resultBuffer.toString().contains("ok")) {
					returnFlag = true;
					if (deleteOnSuccess && cachedData != null) {
						boolean isDelte = deletePendingData(cachedData);
						Log.d("Analytics", "isDelte=" + isDelte);
					}
				}
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			Log.d("Analytics", "error");
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			AppUtils.closeQuietly(outputStream);
			AppUtils.closeQuietly(byteArrayOutputStream);
			AppUtils.closeQuietly(inputStream);
		}
		return returnFlag;
	}

	/**
	 * Deletes each loaded row by its system_time key inside one transaction. Rows inserted after
	 * the load have other keys and survive. The counter never becomes -1, so the result is true
	 * whenever no exception occurs.
	 */
	private synchronized boolean deletePendingData(
			CachedData cachedData) {
		boolean returnFlag = false;
		if (cachedData != null) {
			SQLiteDatabase database = null;

			try {
				database = getWritableDatabase();
				database.beginTransaction();
				int i = 0;

				long queryStartTime = LocationLookup.getServerTime(context);

				if ((cachedData.timestamps != null)
						&& (!cachedData.timestamps.isEmpty())) {
					for (int k = 0; k < cachedData.timestamps
							.size(); k++) {
						String[] whereArgs = { ""
								+ cachedData.timestamps.get(k) };
						database.delete(
								"analytic", "system_time = ?",
								whereArgs);
						i++;
					}
				}
				Log.i("Analytics", "primarysKeys ="
						+ cachedData.timestamps.size()
						+ ",delete Count=" + i + ",delete time ="
						+ (LocationLookup.getServerTime(context)- queryStartTime));
				database.setTransactionSuccessful();
				returnFlag = (i == -1 ? false : true);
				return returnFlag;

			} catch (Throwable throwable) {
				throwable.printStackTrace();
				return false;
			} finally {
				if (database != null) {
					database.endTransaction();
					database.close();
				}
			}
		}
		return false;

	}

	/**
	 * Builds the static device header once and caches its JSON text in preferences. Later calls
	 * return the cached text without querying the device again. If building fails, nothing is
	 * cached and whatever the preference held is returned.
	 */
	private synchronized String buildHeaderJson() {
		String jsonString = PrefsUtil.getString("analytic_head_json");
		if (TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject headerJson = new JSONObject();
				ActivityManager activityManager = (ActivityManager) this.context
						.getSystemService("activity");

				int mMemoryLimit = activityManager.getMemoryClass();

				int mLargeMemoryLimit = activityManager
						.getLargeMemoryClass();

				headerJson.put("device_id",
						DeviceInfo.getImei(this.context));
				headerJson.put("android_id",
						DeviceInfo.getAndroidId(this.context));
				headerJson.put("serial_number", DeviceInfo.getSerial());
				headerJson.put("wlan0_mac", DeviceInfo.getWlanMac());
				headerJson.put("eth0_mac", DeviceInfo.getEthMac());
				headerJson.put("anylst_ver", "1");
				headerJson.put("build_model", Build.MODEL);
				headerJson.put("build_CPU_ABI", Build.CPU_ABI);
				headerJson.put("build_board", Build.BOARD);

				headerJson.put("packageName", context.getPackageName());
				headerJson.put("limitMem", mMemoryLimit);
				headerJson.put("largeMem", mLargeMemoryLimit);
				headerJson.put("screenWidth",
						AutoFitUtils.getScreenWidth(context));
				headerJson.put("screenHeight",
						AutoFitUtils.getScreenHeight(context));
				headerJson.put("dpi", AutoFitUtils.getDpi(context));
				headerJson.put("cpuName", HardInfo.getCpuName());
				headerJson.put("cpuCount", HardInfo.getCpuCores());
				headerJson.put("umengChannel",
						AppUtils.getChannel(context));

				headerJson.put("device_name",
						URLEncoder.encode(Build.MODEL.trim(), "UTF-8"));

				jsonString = headerJson.toString();

				PrefsUtil.putString("analytic_head_json", jsonString);
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
		}
		return jsonString;
	}

	/**
	 * GZip压缩 <br>
	 */
	public static ByteArrayOutputStream gzipCompress(String text)
			throws IOException {
		if ((text == null) || (text.length() == 0)) {
			return null;
		}
		ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
		GZIPOutputStream gzipOutputStream = new GZIPOutputStream(
				arrayOutputStream);
		gzipOutputStream.write(text.getBytes());
		gzipOutputStream.close();
		return arrayOutputStream;
	}

	/**
	 * Generates a random UUID on first use and persists it, so later uploads report the same
	 * value.
	 */
	public static String getCustomUuid() {
		String uuid = PrefsUtil.getString("custom_uuid");
		if (TextUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString();
			PrefsUtil.putString("custom_uuid", uuid);
		}
		return uuid;
	}

}
