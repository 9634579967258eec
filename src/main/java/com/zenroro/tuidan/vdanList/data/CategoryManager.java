/*
 * Process-wide singleton that supplies category lists. The first-level list comes from
 * preferences, or from a bundled asset when the stored text lacks a marker, and a background task
 * may replace the stored copy. Second-level lists are fetched per cid over HTTP and kept in
 * memory. The useFallback and hasTopic flags are read by CategoryListBuilder.
 */
package com.zenroro.tuidan.vdanList.data;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.common.dev.base.AppContext;
import com.common.dev.prefs.PrefsUtil;
import com.common.dev.http.HttpHelper;
import com.common.dev.util.ThreadPools;
import com.zenroro.tuidan.util.AssetReader;
import com.zenroro.tuidan.util.SettingsFlags;

public class CategoryManager{
    static final String logTag = CategoryManager.class.getSimpleName();

    private static volatile CategoryManager instance = null;
    /**
     * Maps cid to its fetched list and is shared by builders running on pool threads.
     */
    private Map cache = Collections.synchronizedMap(new HashMap());

    boolean useFallback = false;
    boolean hasTopic = false;

    private CategoryManager(){
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static CategoryManager getInstance(){
        if(instance == null){
            synchronized(CategoryManager.class){
                if(instance == null){
                    instance = new CategoryManager();
                }
            }
        }
        return instance;
    }

    private String readCachedList(){
        return PrefsUtil.getString("vdan_left_first_list");
    }

    private String readAssetList(){
        Context context = AppContext.getContext();
        return AssetReader.readAsset(context, "vdan_list_first_left.json");
    }

    private void refreshFirstLevel(){
        // Schedules a download only while settings flag 256 is set; CategoryUpdateTask clears it
        // after a successful download.
        boolean mark = Boolean.valueOf(SettingsFlags.getInstance().getFlag(256));
        if(mark){
            ThreadPools.executeCached(new CategoryUpdateTask(this));
        }
    }

    // 结果为空或不含"40090001,"时返回true
    final boolean isInvalidResponse(String result){
        return TextUtils.isEmpty(result) || !result.contains("40090001,");
    }

    public void requestCategories(String keyword, String cid, CategoryCallback callback, long requestTime){
        ThreadPools.executeCached(new CategoryListBuilder(this, callback, keyword, cid, requestTime));
    }

    /**
     * Uses the asset only when the stored list is invalid and returns an empty list if both are.
     * The refresh starts after reading, so a newer download is seen only on a later call.
     */
    public ArrayList loadCategories(){

        ArrayList categoryList = new ArrayList();

        String result = readCachedList();
        if(isInvalidResponse(result)){
            result = readAssetList();
        }
        if(!isInvalidResponse(result)){
            categoryList = VDanCategory.parseList(result);
        }

        refreshFirstLevel();// Update List

        return categoryList;
    }

    public ArrayList getCategories(String cid){
        ArrayList caches = getCached(cid);
        // An empty cached list counts as a miss and triggers a fetch, and the fetch result is
        // stored whatever it holds.
        if(caches == null || caches.size() <= 0){
            ArrayList listResult = fetchCategories(cid);
            cache.put(cid, listResult);

            caches = listResult;
        }

        return caches;
    }

    private ArrayList getCached(String cid){
        return (ArrayList)cache.get(cid);
    }

    private ArrayList fetchCategories(String cid){
        String url = "http://api.service.example/vdanapi/featuretype?cid=" + cid;
        String result = HttpHelper.get(url);
        return TopicItem.parseList(result);
    }

    public void setHasTopic(boolean set){
        hasTopic = set;
    }
}
