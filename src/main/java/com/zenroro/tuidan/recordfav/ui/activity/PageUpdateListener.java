package com.zenroro.tuidan.recordfav.ui.activity;

import com.zenroro.tuidan.vdanList.adapter.FocusPositionListener;

/**
 * Keeps the page counter in step with the focused item and starts loading more once focus gets
 * near the end of the list.
 */
class PageUpdateListener implements FocusPositionListener {
    final SubscribeListActivity activity;

    PageUpdateListener(SubscribeListActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onPositionFocus(int position, boolean focus) {
            // A focused item at position 0 is counted as page 1. An unfocused position 0 stays 0.
            int curPage = position;
            if (focus && position == 0) {
                curPage = 1;
            }
            if (activity.recordAdapter != null) {
                // 推荐模式下，不更新页码数
                if (!activity.isRecommendMode()) {
                    activity.countText.setText(activity.getPageText(curPage
                            + "/" + activity.recordAdapter.getTotalCount()));
                }
                // 接近列表末尾时加载更多数据
                if (focus && curPage + 4 == activity.recordAdapter.getItemCount() &&
                        activity.recordAdapter.hasMore() && !activity.recommendLoading) {
                    // Set before loadMore so repeated focus events cannot start a second load.
                    // LoadCompleteTask clears it.
                    activity.recommendLoading = true;
                    activity.loadMore(true);
                }
            }
        }
    }
