/*
 * Handles the main screen's poster rows: it remembers the selected view, keeps focus inside a row
 * at its ends, and acts on an item depending on the current tab type. The action opens a detail,
 * list, topic, checker, record, about or guide screen, launches or downloads a recommended app, or
 * starts an update check. Each action is also reported to analytics and home statistics.
 */
package com.zenroro.tuidan.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.common.dev.analytics.AnalyticsTracker;
import com.common.dev.player.model.RecordItem;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.home.model.HomeTab;
import com.zenroro.tuidan.home.model.MineMenuItem;
import com.zenroro.tuidan.home.model.SettingMenuItem;
import com.zenroro.tuidan.home.service.HomeDataManager;
import com.zenroro.tuidan.home.service.HomeStatistics;
import com.zenroro.tuidan.recordfav.ui.activity.RecordFavActivity;
import com.zenroro.tuidan.util.CategoryNames;
import com.zenroro.tuidan.vdanList.TopicActivity;
import com.zenroro.tuidan.vdanList.VDanListActivity;
import com.zenroro.tuidan.vdanList.data.TopBanner;
import com.zenroro.tuidan.widget.focus.FocusCallback;

import org.json.JSONObject;

class MainFocusCallback implements FocusCallback {
    final MainActivity activity;

    MainFocusCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * The row keeps the selected view, and FocusSelectRunnable later uses it to restore focus.
     */
    @Override
    public void onItemSelectedAt(RecyclerView.Adapter apVar, View view, int position) {
        Logger.debugWithTag(MainActivity.TAG, "poster onItemSelected position = " + position);
        activity.posterRecyclerView.onSelectView(view);
    }

    @Override
    public void onItemChildClick(RecyclerView.Adapter apVar, View view, int position) {
    }

    /**
     * Handles key-down only. Up is passed to onPosterUpPressed and not consumed, and down moves
     * focus to the selected tab if one exists. Left at position 0 and right at the last position
     * are consumed, so focus stays in the row; for example, with 8 items, right at position 7
     * gives 7+1 == 8 and is consumed.
     */
    @Override
    public boolean onItemKey(View view, int keyCode, KeyEvent event, int position) {
        Logger.debugWithTag(MainActivity.TAG, "poster keycode = " + keyCode);
        if (event.getAction() == 0) {
            switch (keyCode) {
                case 19:
                    activity.onPosterUpPressed();
                    break;
                case 20:
                    View temp = activity.typeRecyclerView.getSelectView();
                    if (temp != null) {
                        temp.requestFocus();
                        return true;
                    }
                    break;
                case 21:
                    if (position == 0) {
                        return true;
                    }
                    break;
                case 22:
                    if (position + 1 == activity.currentItemCount()) {
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Despite the name, this acts on the item: hasFocus is not checked. Each case sets a title, an
     * optional tag and an optional intent, and a missing item returns before any statistics are
     * sent.
     */
    @Override
    public void onItemFocusChanged(RecyclerView.Adapter apVar, int position, boolean hasFocus) {
        String title = null;
        String tag = null;
        Intent intent = null;
        Logger.debugWithTag(MainActivity.TAG, "cur type = " + activity.currentType + "  position = " + position);
        JSONObject object;
        switch (activity.currentType) {
            case 1:
                MineMenuItem menu = (MineMenuItem) activity.appListAdapter.getItem(position);
                if (menu != null) {
                    title = menu.title;
                    intent = new Intent(activity, RecordFavActivity.class);
                    intent.putExtra("default_type", menu.type);
                    break;
                }
                return;
            // In the order row, position 0 opens the subscription checker; every other position
            // continues into the poster handling below.
            case 3:
                if (position == 0) {
                    title = activity.posterAdapter.getItem(position).title;
                    Logger.info("main TYPE_ORDER ");
                    intent = new Intent(activity, CheckerActivity.class);
                    break;
                }
                // other positions are handled like a poster item
            case 2:
                RecordItem item = (RecordItem) activity.posterAdapter.getItem(position);
                if (item == null)
                    return;
                // A recommended app that is installed is launched through its package's launch
                // intent. Otherwise it is recorded in installedApps under its package name and
                // downloaded with a progress listener. Either way, title stays null.
                if (TextUtils.equals("com.zenroro.tuidan.app.download", item.action)) {
                    // 判断是否安装
                    if (HomeDataManager.isDownloadAppInstalled(item)) {
                        //启动已安装应用
                        intent = activity.getPackageManager().getLaunchIntentForPackage(item.packageName);
                    } else {
                        // 下载应用
                        String appTitle = item.title;
                        //记录安装应用名称
                        if (item.packageName != null && activity.installedApps != null) {
                            activity.installedApps.put(item.packageName, item);
                        }
                        activity.dateProvider.downloadRecommend(item.packageName, item.title, item.actionKey, item.actionValue, new DownloadProgressListener(this, appTitle));
                    }
                } else {
                    // Ordinary posters open the details screen; the title is the category name of
                    // the item's cid.
                    title = CategoryNames.getCategoryName(item.cid);
                    intent = new Intent(activity, DetailsActivity.class);
                    intent.putExtra("vdid", item.vdid);
                    intent.putExtra("volumeId", item.volumeId);
                }
                break;
            case 4:
                // Type 4 items come from downloadAdapter as topic banners, and the banner title is
                // reported as the statistics tag.
                TopBanner banner = (TopBanner) activity.downloadAdapter.getItem(position);
                if (banner != null) {
                    title = CategoryNames.getCategoryName(banner.categoryId);
                    tag = banner.title;
                    intent = new Intent(activity, TopicActivity.class);
                    intent.putExtra("extar_type", 2);
                    intent.putExtra("vdan_topic_id", banner.topicId);
                    intent.putExtra("vdan_topic_show_type", banner.type);
                    break;
                }
                return;
            case 5:
                // Type 5 opens the list screen for the item's category with list type 0 and select
                // type 5.
                RecordItem item1 = (RecordItem) activity.posterAdapter.getItem(position);
                if (item1 != null) {
                    title = CategoryNames.getCategoryName(item1.cid);
                    intent = new Intent(activity, VDanListActivity.class);
                    intent.putExtra("vdan_list_type", 0);
                    intent.putExtra("vdan_list_select_type", 5);
                    intent.putExtra("vdan_list_cid", item1.cid);
                    break;
                }
                return;
            case 6:
                // Settings items open the about or guide screen, or start an update check. The
                // check runs right away if the version info is already known. Otherwise
                // settingsListener is registered, and focusLocked makes sure that happens only
                // once.
                SettingMenuItem setting = (SettingMenuItem) activity.historyAdapter.getItem(position);
                if (setting != null) {
                    title = setting.title;
                    if (SettingMenuItem.ABOUT_INDEX == setting.index) {
                        intent = new Intent(activity, AboutActivity.class);
                    } else if (SettingMenuItem.PUSH_INDEX == setting.index) {
                        intent = new Intent(activity, GuideActivity.class);
                        intent.putExtra(GuideActivity.EXTRA_TYPE, GuideActivity.TYPE_SECRET);
                    } else if (activity.historyAdapter.getVersionInfo() != null) {
                        activity.dateProvider.checkUpdate(activity.historyAdapter.getVersionInfo(), activity.settingsListener);
                    } else if (!activity.focusLocked) {
                        activity.focusLocked = true;
                        activity.dateProvider.registerCallback(activity.settingsListener);
                    }
                    break;
                }
                return;
            default:
                break;
        }

        // Statistics are sent before the launch inside the same try, so an exception while
        // building or sending them is printed and no screen is started.
        try {
            // 统计
            HomeTab tabFromType = activity.contentLoader.findTab(activity.currentType);
            object = new JSONObject();
            object.put("tab", tabFromType.title);
            object.put("itemTitle", title);
            AnalyticsTracker.trackJsonEvent(activity, "key_tuidan_home_item", object);
            HomeStatistics.reportItemClick(activity, title, tag, activity.currentType);
            // Download and update-check paths leave the intent null, so only statistics are sent
            // for them.
            if (intent != null) {
                activity.startActivity(intent);
                // The first-use hook fires only after a topic (type 4) has actually been started.
                // It only hides the home tip: the topic page shows its own tip, whose dismissal
                // stores that first use is over.
                if (activity.firstUse && 4 == activity.currentType) {
                    activity.hideFirstUseTip();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
