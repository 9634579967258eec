package com.zenroro.tuidan.recordfav.ui.activity;

import com.common.dev.player.core.ArgsRunnable;

/**
 * Recomputes the top offsets after data changes, then hides the header and restores focus to the
 * record area.
 */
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
        if (activity.hasData(activity.recordAdapter)) {
            offset = activity.getViewHeight(activity.loadingView);
        }
        if (activity.hasData(activity.topicAdapter) &&
                activity.subscribeTitle != null) {
            // With exactly one topic item the offset comes from the list's margin and the title's
            // padding. Otherwise the stored headerOffset is reused.
            if (activity.topicAdapter.getItemCount() == 1) {
                headerOffset = activity.getTopMargin(activity.subscribeListView)
                        + activity.subscribeTitle.getPaddingTop();
            } else {
                headerOffset = activity.headerOffset;
            }
            if (headerOffset != 0) {
                // 顶部留白
                activity.setTopOffset(activity.subscribeTitle, headerOffset);
            }
            // Applied even when 0, so the title sits below the loading view only when record data
            // exists.
            activity.setTopMargin(activity.subscribeTitle, offset);
        }
        if (activity.hasData(activity.recommendHeader)) {
            listOffset = activity.getViewHeight(activity.recommendTitle);
            // With nothing above it, the recommend title is placed below the empty hint instead.
            if (offset + headerOffset == 0) {
                activity.setTopMargin(activity.recommendTitle, activity.getViewHeight(activity.emptyHint));
            } else {
                activity.setTopMargin(activity.recommendTitle, offset + headerOffset);
            }
        }
        // Example: offset 100, header 30 and list 60 give a container offset of 190.
        offset += headerOffset + listOffset;
        if (offset != 0) {
            // 顶部留白
            activity.setTopOffset(activity.scrollContainer, offset);
        }
        activity.hideView(activity.headerView);
        if (activity.hasData(activity.recordAdapter)) {
            // The toggle view is set only in edit mode and cleared otherwise.
            activity.setToggleView(activity.editMode ? activity.toggleView : null);
            activity.postFocus(activity.subscribeFocusView, 9876, 100);
        }
        if (activity.hasData(activity.topicAdapter)) {
            activity.updateHeaderShadow();
        }
    }
}
