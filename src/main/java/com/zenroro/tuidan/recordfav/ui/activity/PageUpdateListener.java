/*
 * Tracks focus in the record list to show a "position/count" counter and to fetch the next page as
 * focus nears the end. A position of 0 with focus counts as 1.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import com.zenroro.tuidan.vdanList.adapter.FocusPositionListener;

class PageUpdateListener implements FocusPositionListener {
    final SubscribeListActivity activity;

    PageUpdateListener(SubscribeListActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onPositionFocus(int position, boolean focus) {
            // Without focus the position is used as it is, so position 0 stays 0 in the counter.
            int curPage = position;
            if (focus && position == 0) {
                curPage = 1;
            }
            // Load-more starts only when curPage + 4 equals the item count. Example: with 20 items
            // only position 16 starts it, so jumping past 16 does not.
            if (activity.tuiDanAdapter != null) {
                // 推荐模式下，不更新页码数
                if (!activity.isEditMode) {
                    activity.countText.setText(activity.highlightPrefix(curPage
                            + "/" + activity.tuiDanAdapter.getPageItemCount()));
                }
                // 接近列表末尾时加载更多数据
                if (focus && curPage + 4 == activity.tuiDanAdapter.getItemCount() &&
                        activity.tuiDanAdapter.hasNextPage2() && !activity.isLoadingTuiDan) {
                    // Set before onSwipe(true) so repeated focus events cannot start a second load.
                    // LoadCompleteTask clears it.
                    activity.isLoadingTuiDan = true;
                    activity.onSwipe(true);
                }
            }
        }
    }
