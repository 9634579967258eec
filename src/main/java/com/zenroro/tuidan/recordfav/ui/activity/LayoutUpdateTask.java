/*
 * Stacks the page blocks from top to bottom and then refreshes their content. It measures the
 * record block, the topics header and body, and the recommend block. Each block's top margin is
 * set to the height above it, and focusManager's top offset is set to the total. It then hides the
 * recommend tip, refreshes records, scrolls to the top with focus on the record list, and updates
 * topics.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import com.common.dev.player.core.ArgsRunnable;

class LayoutUpdateTask extends ArgsRunnable {
    final SubscribeListActivity activity;

    LayoutUpdateTask(SubscribeListActivity activity, Object... args) {
        super(args);
        this.activity = activity;
    }

    @Override
    public void run() {
        int offset = 0;
        int headerOffset = 0;
        int listOffset = 0;
        if (activity.hasItems(activity.tuiDanAdapter)) {
            offset = activity.measureHeight(activity.tuiDanRootView);
        }
        if (activity.hasItems(activity.tuiJiAdapter) &&
                activity.tuiJiTitleLayout != null) {
            // A single topic takes its header space from the list's top margin plus the title's
            // top padding. More than one uses activity.pendingOffset.
            if (activity.tuiJiAdapter.getItemCount() == 1) {
                headerOffset = activity.getTopMargin(activity.tuiJiRecycler)
                        + activity.tuiJiTitleLayout.getPaddingTop();
            } else {
                headerOffset = activity.pendingOffset;
            }
            if (headerOffset != 0) {
                // 顶部留白
                activity.setTopOffset(activity.tuiJiTitleLayout, headerOffset);
            }
            // The title sits right below the record block. offset is 0 when there are no records.
            activity.setTopMargin(activity.tuiJiTitleLayout, offset);
            // The recommend block goes below the topics block.
            headerOffset += activity.measureHeight(activity.tuiJiRoot);
        }
        if (activity.hasItems(activity.recommendAdapter)) {
            listOffset = activity.measureHeight(activity.recommendLayout);
            // When nothing stands above the recommend block, it is placed below emptyText's
            // height.
            if (offset + headerOffset == 0) {
                activity.setTopMargin(activity.recommendLayout, activity.measureHeight(activity.emptyText));
            } else {
                activity.setTopMargin(activity.recommendLayout, offset + headerOffset);
            }
        }
        // Example: records 300, topics header 40 plus body 500 (540), and recommend 600 give a
        // total offset of 1440.
        offset += headerOffset + listOffset;
        if (offset != 0) {
            // 顶部留白
            activity.setTopOffset(activity.focusManager, offset);
        }
        activity.hideView(activity.recommendTipView);
        if (activity.hasItems(activity.tuiDanAdapter)) {
            // The record action listener is passed only in edit mode, so record taps act only
            // there.
            activity.refreshTuiDan(activity.isEditMode ? activity.tuiDanItemListener : null);
            activity.focusManager.smoothScrollTo(0);
            activity.focusDelayed(activity.tuiDanRecycler, 9876, 100);
        }
        if (activity.hasItems(activity.tuiJiAdapter)) {
            activity.updateTuiJi();
        }
    }
}
