package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.View;

import com.common.dev.player.core.ArgsRunnable;
import com.common.dev.util.Logger;

/**
 * Recomputes the top offsets after the recommend data changes, then moves focus.
 */
class ResetLayoutTask extends ArgsRunnable {
    final SubscribeListActivity activity;

    ResetLayoutTask(SubscribeListActivity activity, Object... args) {
        super(args);
        this.activity = activity;
    }

    @Override
    public void run() {
        int listHeight = 0;
        int headerHeight = 0;
        int totalHeight = 0;
        if (activity.hasData(activity.recommendAdapter)) {
            headerHeight = activity.getTopMargin(activity.recommendListView) +
                    activity.subscribeTitle.getPaddingTop();
            activity.setTopMargin(activity.subscribeTitle, 0);
        } else {
            // 没有推荐数据时显示空列表提示，并退出编辑模式
            activity.updateVisibility(activity.emptyHint, true, View.VISIBLE);
            // With no recommend data the empty hint's height becomes the header height and edit
            // mode is turned off.
            headerHeight = activity.getViewHeight(activity.emptyHint);
            activity.editMode = false;
        }
        // Example: header 30 plus a recommend title of 60 gives a container offset of 90.
        totalHeight = headerHeight;
        if (activity.hasData(activity.recommendHeader)) {
            listHeight = activity.getViewHeight(activity.recommendTitle);
            totalHeight += listHeight;
        }
        Logger.info("totalHeight=" + totalHeight);
        if (totalHeight != 0) {
            // 顶部留白
            activity.setTopOffset(activity.scrollContainer, totalHeight);
        }
        // A zero header leaves the recommend title's margin as it was.
        if (headerHeight != 0) {
            activity.setTopMargin(activity.recommendTitle, headerHeight);
        }

        // Focus goes to the recommend focus view when there are no topics and that view exists.
        // Otherwise it goes to the recommend list.
        if (!activity.hasData(activity.topicAdapter) && activity.recommendFocusView!=null) {
            // 没有订阅数据时，焦点设到推荐区
            activity.postFocus(activity.recommendFocusView,
                    9879,
                    100);
        } else {
            activity.postFocus(activity.recommendListView,
                    9878,
                    100);
        }

    }
}
