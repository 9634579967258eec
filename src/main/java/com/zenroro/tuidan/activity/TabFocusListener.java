/*
 * Drives the home tab strip. Selecting a tab sets useRightAnimation from the direction of
 * movement, marks the view as selected, and switches content when the tab's type changes, keeping
 * the previous type in defaultType. onItemFocusChanged, whatever its hasFocus value, opens the
 * screen for the tab's type, but in touch mode a different tab is selected first. onItemKey
 * scrolls the strip at its ends and blocks up when the current list is empty.
 */
package com.zenroro.tuidan.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.common.dev.analytics.AnalyticsTracker;
import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.home.model.HomeTab;
import com.zenroro.tuidan.home.service.HomeStatistics;
import com.zenroro.tuidan.recordfav.ui.activity.RecordFavActivity;
import com.zenroro.tuidan.recordfav.ui.activity.SubscribeListActivity;
import com.zenroro.tuidan.vdanList.TopicActivity;
import com.zenroro.tuidan.vdanList.VDanListActivity;
import com.zenroro.tuidan.vdanList.VDanTuiJiActivity;
import com.zenroro.tuidan.widget.focus.FocusCallback;

class TabFocusListener implements FocusCallback {

    final MainActivity activity;
    /**
     * Starts at currentType - 1; for example, type 3 gives 2.
     */
    private int lastPosition;

    TabFocusListener(MainActivity activity) {
        this.activity = activity;
        this.lastPosition = activity.currentType - 1;
    }

    @Override
    public void onItemSelectedAt(RecyclerView.Adapter recyclerView, View view, int position) {
        Logger.debugWithTag(MainActivity.TAG, "type onItemSelected position = " + position);
        HomeTab homeTab = null;
        // Positions outside typeAdapter.getItemCount() give no tab and are ignored.
        if (position < activity.typeAdapter.getItemCount()) {
            homeTab = activity.typeAdapter.getItem(position);
        }
        if (homeTab != null) {
            // Equal positions count as leftward: moving from 2 to 4 sets true, while 4 to 2 or 4
            // to 4 sets false.
            if (lastPosition < position) {
                activity.useRightAnimation = true;
            } else {
                activity.useRightAnimation = false;
            }
            lastPosition = position;
            activity.typeRecyclerView.onSelectView(view);
            // Reselecting the current type only updates selection and direction. defaultType keeps
            // the type being left.
            if (activity.currentType != homeTab.type) {
                activity.defaultType = activity.currentType;
                activity.currentType = homeTab.type;
                activity.switchType(homeTab.type);
            }
        }
    }

    @Override
    public void onItemChildClick(RecyclerView.Adapter recyclerView, View view, int position) {
        // no-op
    }

    @Override
    public boolean onItemKey(View view, int keyCode, KeyEvent event, int itemType) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up is consumed while the current list has no items, so focus does not move
                    // up.
                    if (activity.currentItemCount() == 0) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (itemType == 1 && activity.typeLayoutManager != null) {
                        activity.typeLayoutManager.scrollToPosition(0);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // On type 2, right scrolls the strip by getFitSize(activity, 40) pixels and
                    // clears the scrolling flag. On type 4, it jumps to position 5.
                    if (itemType == 2) {
                        activity.typeRecyclerView.smoothScrollBy(AutoFitUtils.getFitSize(activity, 40), 0);
                        activity.typeRecyclerView.setIsScrolling(false);
                    } else if (itemType == 4 && activity.typeLayoutManager != null) {
                        activity.typeLayoutManager.scrollToPosition(5);
                    }
                    break;
            }
        }
        // Apart from the empty-list up case, every key returns false and gets its default
        // handling.
        return false;
    }

    @Override
    public void onItemFocusChanged(RecyclerView.Adapter recyclerView, int position, boolean hasFocus) {
        // In touch mode, a tap on a tab other than lastPosition becomes a selection through
        // onItemSelectedAt with the adapter's selected view, and no screen opens. Only a tap on
        // the already selected tab, or a null selected view, goes on to launch.
        if (activity.posterRecyclerView.isInTouchMode()) {
            View mLast = activity.typeAdapter.getSelectedView();
            Logger.debugWithTag(MainActivity.TAG, "mLast = " + mLast
                    + " curt = " + activity.currentType
                    + " mlast  = " + activity.defaultType);
            if (lastPosition != position && mLast != null) {
                onItemSelectedAt(recyclerView, mLast, position);
                return;
            }
        }
        HomeTab homeTab = null;
        if (position < activity.typeAdapter.getItemCount()) {
            homeTab = activity.typeAdapter.getItem(position);
        }
        if (homeTab != null) {
            Intent intent = null;
            // Targets: 1 RecordFavActivity, 4 VDanTuiJiActivity, 2 TopicActivity with extar_type
            // 0, 3 SubscribeListActivity, 5 VDanListActivity with select type 5, 6 nothing, and
            // any other type VDanListActivity.
            if (1 == homeTab.type) {
                intent = new Intent(activity, RecordFavActivity.class);
            } else if (4 == homeTab.type) {
                intent = new Intent(activity, VDanTuiJiActivity.class);
            } else if (2 == homeTab.type || 3 == homeTab.type) {
                intent = new Intent(activity, TopicActivity.class);
                switch (homeTab.type) {
                    case 2:
                        intent.putExtra("extar_type", 0);
                        break;
                    case 3:
                        // This replaces the TopicActivity intent, so type 3 gets only the title
                        // extra.
                        intent = new Intent(activity, SubscribeListActivity.class);
                        break;
                }
                intent.putExtra("vdan_list_title", homeTab.title);
            } else {
                intent = new Intent(activity, VDanListActivity.class);
                switch (homeTab.type) {
                    case 5:
                        intent.putExtra("vdan_list_select_type", 5);
                        break;
                    case 6:
                        // Type 6 returns before analytics or launch.
                        return;
                }
                intent.putExtra("vdan_list_type", 0);
                intent.putExtra("vdan_list_title", homeTab.title);
            }
            // A throw from analytics or startActivity is printed and swallowed. A tracking failure
            // also skips the launch. Counts are reported with activity.currentType, not
            // homeTab.type.
            try {
                AnalyticsTracker.trackEvent(activity, "key_tuidan_home_tab", homeTab.title);
                HomeStatistics.reportHomeCount(activity, activity.currentType, homeTab.title);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
