/*
 * Serves the record and favorite screens from two sources: a VDanListLoader for the paged remote
 * list and topic operations, and a RecodeDatabase for entries stored under flag 0 (records) or
 * flag 1 (favorites). Page loads run as tasks through ThreadPools. Their results, and operation
 * results passed through ListListenerAdapter, go to the DataCallback set by setListener. The tasks
 * read the listener field when they finish, so set it before loading or the results are dropped.
 */
package com.zenroro.tuidan.recordfav.account;

import android.text.TextUtils;

import com.common.dev.base.UserPrefs;
import com.common.dev.http.HttpHelper;
import com.common.dev.player.model.RecodeDatabase;
import com.common.dev.prefs.PrefsUtil;
import com.common.dev.util.ThreadPools;
import com.zenroro.tuidan.ApplicationContextHolder;
import com.zenroro.tuidan.vdanList.data.VDanListLoader;

import java.util.ArrayList;

import org.json.JSONObject;

public class FavRecordManager extends ApplicationContextHolder {
    /**
     * Cached by fetchApkUrl so the request is skipped once a non-empty URL has been seen;
     * getApkUrl reads the preference, not this field.
     */
    private String apkUrl = null;
    /**
     * Package-private so the page tasks can call loadList on it.
     */
    VDanListLoader listManager = null;
    private RecodeDatabase playRecordStore = null;
    /**
     * Read by the tasks and the adapter when results arrive; while null, those results are
     * dropped.
     */
    DataCallback listener = null;

    public FavRecordManager() {
        this.listManager = new VDanListLoader();
        // Operation results come back through the adapter, which maps loader order 6 back to type
        // 1.
        this.listManager.setOperateListener(new ListListenerAdapter(this));
        this.playRecordStore = RecodeDatabase.getInstance(this.context);
    }

    public boolean isLastPageLoaded() {
        return this.listManager.isLastPageLoaded();
    }

    public void loadFirstPage() {
        ThreadPools.executeCached(new LoadFirstPageTask(this));
    }

    /**
     * Blocks on HTTP on the calling thread; LoadFirstPageTask calls it only when the first page is
     * null or empty. A non-empty "data" string is kept both in memory and in the preference that
     * getApkUrl reads. An empty response, a missing field or a parse error leaves both unchanged.
     */
    final void fetchApkUrl() {
        if (TextUtils.isEmpty(this.apkUrl)) {
            String jsonString = HttpHelper.get("http://api.tvservice.example/vdanapi/vdnewestapk.action");
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    JSONObject e = new JSONObject(jsonString);
                    String downApkUrl = e.optString("data");
                    if (!TextUtils.isEmpty(downApkUrl)) {
                        this.apkUrl = downApkUrl;
                        PrefsUtil.putString("mobile_apk_download_url", downApkUrl);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    public String getApkUrl() {
        String downApkUrl = PrefsUtil.getString("mobile_apk_download_url");
        // Falls back to the fixed site URL when no download URL has been stored, e.g. before
        // fetchApkUrl has ever succeeded.
        return TextUtils.isEmpty(downApkUrl) ? "http://www.appsite.example" : downApkUrl;
    }

    public ArrayList getLocalRecords() {
        String userId = UserPrefs.getUserId();
        // Flag 0 is the one saveRecord and clearLocalRecords use, and the query is filtered by the
        // current user id.
        return this.playRecordStore.queryVodRecodes(userId, 0);
    }

    public ArrayList getLocalFavorites() {
        String userId = UserPrefs.getUserId();
        return this.playRecordStore.queryVodRecodes(userId, 1);
    }

    public void loadSecondPage() {
        ThreadPools.executeCached(new LoadSecondPageTask(this));
    }

    /**
     * Type 1 becomes loader order 6 and every other type becomes -1; ListListenerAdapter reverses
     * the 6-to-1 mapping when the result arrives.
     */
    public void deleteSelected(int type, String id, int position) {
        int order = -1;
        if (1 == type) {
            order = 6;
        }

        this.listManager.operateTopic(order, id, position);
    }

    public void stopLoading() {
        this.listManager.clearOrders();
    }

    public void saveRecord(String vodId, String vodTitle) {
        // The title is passed before the id; flag 0 ties the entry to getLocalRecords and
        // clearLocalRecords.
        this.playRecordStore.updateVodRecode(vodTitle, vodId, 0);
    }

    public void saveFavorite(String vodId, String vodTitle) {
        this.playRecordStore.updateVodRecode(vodTitle, vodId, 1);
    }

    public void clearLocalRecords() {
        String userId = UserPrefs.getUserId();
        this.playRecordStore.removeVodRecode(userId, 0);
    }

    public void clearLocalFavorites() {
        String userId = UserPrefs.getUserId();
        this.playRecordStore.removeVodRecode(userId, 1);
    }

    public void setListener(DataCallback listener) {
        this.listener = listener;
    }
}
