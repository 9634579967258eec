/*
 * Keeps one shared copy of the home screen data and rebuilds it off the main thread. reload runs
 * LoadHomeDataTask, which loads the user's saved orders, fetches the home JSON (falling back to
 * the saved copy, then the bundled asset) and hands it to parseHomeData. That fills the tab,
 * record, banner and hot order lists and sets dataLoaded, and mergeOrders then builds the order
 * list and posts it along with the listener call. The firstLoad, dataLoaded and stopped flags
 * decide whether a call reloads, only notifies or does nothing.
 */
package com.zenroro.tuidan.home.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.common.dev.base.AppContext;
import com.common.dev.base.UserPrefs;
import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.http.HttpHelper;
import com.common.dev.player.model.RecordItem;
import com.common.dev.util.AppUtils;
import com.common.dev.util.Logger;
import com.common.dev.util.ThreadPools;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.home.model.HomeTab;
import com.zenroro.tuidan.home.model.MineMenuItem;
import com.zenroro.tuidan.home.model.SettingMenuItem;
import com.zenroro.tuidan.util.AssetReader;
import com.zenroro.tuidan.util.PrefsUtil;
import com.zenroro.tuidan.vdanList.data.TopBanner;
import com.zenroro.tuidan.vdanList.data.VDanListLoader;
import com.zenroro.tuidan.vdanList.data.VdanList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeDataManager {
    private static final String TAG = HomeDataManager.class.getSimpleName();

    /**
     * volatile, so the double-checked lazy creation in getInstance publishes a fully built object.
     */
    private static volatile HomeDataManager instance = null;
    /**
     * When true, LoadHomeDataTask skips the network and reads only the bundled asset.
     */
    boolean useLocalCache = false;
    private ArrayList tabs = null;
    private ArrayList localOrders = null;
    private ArrayList itemData = null;
    private ArrayList recommendList = null;
    private ArrayList menuItems = null;
    private ArrayList hotTopics = null;
    private ArrayList hotOrders = null;
    private ArrayList settingItems = null;
    /**
     * Starts as an empty list, and each merge assigns a new list, so getOrderList does not return
     * null.
     */
    private ArrayList orderList = new ArrayList();
    private String requestUrl = null;
    private String sessionKey = null;
    private boolean enabled = false;
    /**
     * Checked by PeriodicRefreshTask before each reload and set by stopRefresh.
     */
    boolean stopped = false;
    /**
     * Set only when a response with a "data" object is parsed, and cleared by reload. It gates
     * both parsing and merging.
     */
    private boolean dataLoaded = false;
    /**
     * True until the first reload; refreshOrNotify uses it to trigger the initial load.
     */
    private boolean firstLoad = true;
    private HomeDataListener listener = null;
    private Context context = null;
    private VDanListLoader orderDb = null;

    private HomeDataManager() {
        context = AppContext.getContext();
        orderDb = new VDanListLoader();

    }

    public static HomeDataManager getInstance() {
        if (instance == null) {
            synchronized (HomeDataManager.class) {
                if (instance == null) {
                    instance = new HomeDataManager();
                }
            }
        }
        return instance;
    }

    public ArrayList getMenuItems() {
        return this.menuItems;
    }

    public ArrayList getSettingItems() {
        return this.settingItems;
    }

    /**
     * Builds the request from the app channel and version code and returns the response body
     * directly, so it runs on a pool thread through LoadHomeDataTask.
     */
    final String requestHomeData() {
        this.requestUrl = String.format("http://api.homefeed.example/vdanapi/home.action?channel=%1$s&version=%2$s&flag=1",
                new Object[]{AppUtils.getChannel(this.context),
                        Integer.valueOf(AppUtils.getAppVersion(this.context))});
        return HttpHelper.get(this.requestUrl);
    }

    final String readCachedHomeData() {
        return PrefsUtil.getString("key_home_data");
    }

    final String readAssetHomeData() {
        return AssetReader.readAsset(this.context, "home.json");
    }

    private void cacheHomeData(String json) {
        PrefsUtil.putString("key_home_data", json);
    }

    /**
     * Clearing dataLoaded first lets parseHomeData accept the new JSON. It also makes the merge
     * inside loadLocalOrders do nothing, so the merge after parsing is the one that sees fresh
     * data.
     */
    public void reload() {
        this.firstLoad = false;
        this.dataLoaded = false;
        ThreadPools.executeCached(new LoadHomeDataTask(this));
    }

    // A response that is empty or lacks this status marker is treated as unusable
    final boolean isInvalidResponse(String json) {
        return TextUtils.isEmpty(json) || !json.contains(":40120001,");
    }

    /**
     * Does nothing while dataLoaded is true. Menu and setting items are rebuilt before parsing, so
     * they are set even if the JSON fails. Without a "data" object, dataLoaded stays false and no
     * listener call happens, though a start picture URL in "info" is still saved.
     */
    void parseHomeData(String json, boolean shouldBeCached) {
        if (!this.dataLoaded) {
            this.menuItems = MineMenuItem.getAll();
            this.settingItems = SettingMenuItem.getAll();

            try {
                JSONObject root = new JSONObject(json);
                JSONObject homeJo = root.optJSONObject("data");
                JSONObject infoJo = root.optJSONObject("info");
                if (homeJo != null) {
                    this.tabs = HomeTab.parseTabs(homeJo.optJSONArray("items"));
                    this.itemData = this.parseRecords(homeJo.optJSONArray("itemData"), 1);
                    this.recommendList = this.parseRecords(homeJo.optJSONArray("recommend"), 0);
                    this.hotTopics = TopBanner.parseTopBanners(homeJo.optJSONArray("hotTopics"));
                    this.hotOrders = this.parseRecords(homeJo.optJSONArray("hotOrders"), 1);
                    this.dataLoaded = true;
                    // Only a network response is cached, so a fallback from the saved copy or the
                    // asset is not written back.
                    if (shouldBeCached) {
                        this.cacheHomeData(json);
                    }
                    this.mergeOrders();
                }

                if (infoJo != null) {
                    String startupPicUrl = infoJo.optString("startPic");
                    if (!TextUtils.isEmpty(startupPicUrl)) {
                        PrefsUtil.putString("key_startup_url", startupPicUrl);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reloads only the user's orders on a pool thread and merges them again with the current hot
     * orders.
     */
    public void refreshOrders() {
        ThreadPools.executeCached(new RefreshOrdersTask(this));
    }

    final void loadLocalOrders() {
        // Cleared first, so after a logout the previous user's orders are dropped.
        this.localOrders = null;
        this.orderDb.reset();
        this.sessionKey = UserPrefs.getUserId();
        // If the user is not logged in, or the first page is empty, localOrders stays null and the
        // merge relies on hot orders.
        if (UserPrefs.isLoggedIn()) {
            VdanList vdanList = orderDb.loadList(1);
            if (vdanList != null && vdanList.getTotalResults() > 0) {
                this.localOrders = vdanList.getList();
            }
        }

        this.mergeOrders();
    }

    // Runs on a pool thread: the merged list replaces orderList on the main thread, where the
    // poster row reads it, and the listener is told there. A list once handed out stays as it is.
    private void mergeOrders() {
        // Before any home data is parsed, nothing is posted and the listener is not called.
        if (this.dataLoaded) {
            final ArrayList merged = new ArrayList();
            // A first entry that only carries the section title.
            RecordItem item = new RecordItem();
            item.title = this.context.getResources().getString(R.string.my_live_title);
            merged.add(item);

            if (this.localOrders != null && this.localOrders.size() > 0) {
                merged.addAll(this.localOrders);
            }

            // Example: the header plus one saved order is 2 entries, under 3, so all hot orders
            // are appended. The header plus two saved orders is 3, so none are appended.
            if (merged.size() < 3 && this.hotOrders != null) {
                merged.addAll(this.hotOrders);
            }
            DelayedTaskRunner.post(new Runnable() {
                public void run() {
                    orderList = merged;
                    if (listener != null) {
                        listener.onHomeDataLoaded();
                    }
                }
            });
        }
        Logger.debugWithTag(TAG, "mergeOrderList");
    }

    /**
     * Linear search that returns the first tab with that type. It returns null when tabs is unset
     * or no tab matches.
     */
    public HomeTab findTab(int type) {
        if (this.tabs != null) {
            for (int i = 0; i < this.tabs.size(); ++i) {
                HomeTab tab = (HomeTab) this.tabs.get(i);
                if (type == tab.type) {
                    return tab;
                }
            }
        }

        return null;
    }


    public ArrayList getTabs() {
        return this.tabs;
    }

    public ArrayList getRecommendList() {
        return this.recommendList;
    }

    public ArrayList getOrderList() {
        return this.orderList;
    }

    public ArrayList getItemData() {
        return this.itemData;
    }

    public ArrayList getHotTopics() {
        return this.hotTopics;
    }

    /**
     * A null or empty array gives null, not an empty list. Entries that fail to parse, or that
     * offer an app already installed, are dropped. Each kept item is tagged with type: 1 for item
     * data and hot orders, 0 for recommendations.
     */
    private ArrayList parseRecords(JSONArray jsonArray, int type) {
        ArrayList items = null;
        if (jsonArray != null) {
            if (jsonArray.length() > 0) {
                items = new ArrayList();
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject jsonObj = jsonArray.optJSONObject(i);
                    RecordItem item = RecordItem.fromJson(jsonObj);
                    if (item != null && !isDownloadAppInstalled(item)) {
                        item.type = type;
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }

    /**
     * True only for an app-download action whose package is found on the device.
     */
    public static boolean isDownloadAppInstalled(RecordItem item) {
        return item != null && "com.zenroro.tuidan.app.download".equals(item.action) && getPackageInfo(item.packageName) != null;
    }

    /**
     * Returns null when the package is not installed; the lookup exception is printed, not thrown.
     */
    public static PackageInfo getPackageInfo(String packname) {
        PackageInfo packageInfo = null;
        try {
            Context context = AppContext.getContext();
            packageInfo = context.getPackageManager().getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }


    public boolean isLoaded() {
        return this.dataLoaded;
    }

    /**
     * The first call starts the load. Later calls only notify again with existing data and never
     * touch the network.
     */
    public void refreshOrNotify() {
        if (this.firstLoad) {
            this.reload();
        } else if (this.dataLoaded && this.listener != null) {
            this.listener.onHomeDataLoaded();
        }

    }

    /**
     * The task reposts itself after each reload until stopRefresh sets stopped.
     */
    public void scheduleRefresh() {
        DelayedTaskRunner.postDelayed(new PeriodicRefreshTask(this), 7200000L);
    }

    /**
     * Also drops the listener, so later merges update orderList without notifying anyone.
     */
    public void stopRefresh() {
        this.stopped = true;
        this.listener = null;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListener(HomeDataListener listener) {
        this.listener = listener;
    }
}
