/*
 * Lays out the page around the topics edit list. With edit items, the title moves to the top and
 * the header height comes from the edit list's top margin plus the title's top padding. Without
 * them, the empty text shows, its height is used, and edit mode is turned off. The recommend block
 * goes below the header, focusManager's offset is set to the total, and focus moves after 100 ms.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.View;

import com.common.dev.player.core.ArgsRunnable;
import com.common.dev.util.Logger;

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
        if (activity.hasItems(activity.tuiJiEditAdapter)) {
            headerHeight = activity.getTopMargin(activity.tuiJiEditRecycler) +
                    activity.tuiJiTitleLayout.getPaddingTop();
            activity.setTopMargin(activity.tuiJiTitleLayout, 0);
        } else {
            // 没有推荐数据时显示空列表提示，并退出编辑模式
            activity.setVisibilityCompat(activity.emptyText, true, View.VISIBLE);
            headerHeight = activity.measureHeight(activity.emptyText);
            activity.isEditMode = false;
        }
        // Example: a header of 50 and a recommend block of 600 give an offset of 650 and a
        // recommend margin of 50.
        totalHeight = headerHeight;
        if (activity.hasItems(activity.recommendAdapter)) {
            listHeight = activity.measureHeight(activity.recommendLayout);
            totalHeight += listHeight;
        }
        Logger.info("totalHeight=" + totalHeight);
        if (totalHeight != 0) {
            // 顶部留白
            activity.setTopOffset(activity.focusManager, totalHeight);
        }
        if (headerHeight != 0) {
            activity.setTopMargin(activity.recommendLayout, headerHeight);
        }

        // This checks tuiJiAdapter, while the header above checked tuiJiEditAdapter.
        if (!activity.hasItems(activity.tuiJiAdapter) && activity.recommendRecycler!=null) {
            // 没有订阅数据时，焦点设到推荐区
            activity.focusDelayed(activity.recommendRecycler,
                    9879,
                    100);
        } else {
            activity.focusDelayed(activity.tuiJiEditRecycler,
                    9878,
                    100);
        }

    }
}
