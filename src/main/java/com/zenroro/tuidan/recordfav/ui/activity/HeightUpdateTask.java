/*
 * Sizes the scroll container (focusManager) of SubscribeListActivity. The height is the tuidan
 * block, or the empty text when tuidan has no items, plus the recommend block. recommendLayout is
 * then placed below the upper block, and a delayed focus request goes to the first block that has
 * items.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.View;

import com.common.dev.player.core.ArgsRunnable;
import com.common.dev.util.Logger;

class HeightUpdateTask extends ArgsRunnable {
    final SubscribeListActivity activity;
    HeightUpdateTask(SubscribeListActivity a,Object... args) {
        super(args);
        this.activity=a;
    }

    @Override
    public void run() {
        int totalHeight;
        int tuidanHeight;
        int recommendHeight = 0;
        // With no tuidan items, the empty text's height is used in their place. The empty text is
        // also shown and the scrolling flag is cleared.
        if (activity.hasItems(activity.tuiDanAdapter)) {
            tuidanHeight = activity.measureHeight(activity.tuiDanRootView);
        } else {
            tuidanHeight = activity.measureHeight(activity.emptyText);
            activity.setVisibilityCompat(activity.emptyText, true, View.VISIBLE);
            activity.scrolling = false;
        }
        if (activity.hasItems(activity.recommendAdapter))
            recommendHeight = activity.measureHeight(activity.recommendLayout);
        // Example: tuidan 300 and recommend 500 give a container height of 800, and
        // recommendLayout is offset down by 300.
        totalHeight = tuidanHeight + recommendHeight;
        Logger.info("totalHeight=" + totalHeight);
        // Zero heights are skipped, so the earlier height and offset stay in place.
        if (totalHeight != 0) activity.setViewHeight(activity.focusManager, totalHeight);
        if (tuidanHeight != 0) activity.setTopOffset(activity.recommendLayout, tuidanHeight);
        // Focus goes to the tuidan list when it has items, otherwise to the recommend list.
        if (activity.hasItems(activity.tuiDanAdapter)) {
            activity.focusDelayed(activity.tuiDanRecycler, 9876, 100);
        } else {
            activity.focusDelayed(activity.recommendRecycler, 9879, 100);
        }
    }
}
