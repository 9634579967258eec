package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.View;

import com.common.dev.player.core.ArgsRunnable;
import com.common.dev.util.Logger;

/**
 * Recomputes the scroll content height and then sends a focus message to one of the lists.
 */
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
        if (activity.hasContent(activity.tuidanSection)) {
            tuidanHeight = activity.getViewHeight(activity.tuidanList);
        } else {
            // With no tuidan section, the loading view's height stands in for it and scrolling is
            // reset.
            tuidanHeight = activity.getViewHeight(activity.loadingView);
            activity.updateVisibility(activity.loadingView, true, View.VISIBLE);
            activity.scrolling = false;
        }
        if (activity.hasContent(activity.recommendAdapter))
            recommendHeight = activity.getViewHeight(activity.recommendLayout);
        totalHeight = tuidanHeight + recommendHeight;
        Logger.info("totalHeight=" + totalHeight);
        // Zero heights are skipped so existing offsets stay in place. Example: tuidan 300 plus
        // recommend 500 gives 800.
        if (totalHeight != 0) activity.applyOffset(activity.scrollView, totalHeight);
        if (tuidanHeight != 0) activity.setTopOffset(activity.recommendLayout, tuidanHeight);
        // The message goes to the main list when a tuidan section exists, otherwise to the
        // recommend list.
        if (activity.hasContent(activity.tuidanSection)) {
            activity.sendViewMessage(activity.mainList, 9876, 100);
        } else {
            activity.sendViewMessage(activity.recommendList, 9879, 100);
        }
    }
}
