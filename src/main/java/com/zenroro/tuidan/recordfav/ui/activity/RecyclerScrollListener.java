/*
 * Flags activity.scrolling during scrolls. When scrolling stops, it resets the topics adapter's
 * selection. If neither the record block nor the recommend block is visible, it also moves focus
 * into the first or last attached topic's horizontal list, chosen by whether the last key was up
 * or down.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.zenroro.tuidan.recordfav.adapter.TuiJiViewHolder2;
import com.zenroro.tuidan.widget.focus.FocusRecyclerView;

class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    final SubscribeListActivity activity;

    RecyclerScrollListener(SubscribeListActivity activity) {
        super();
        this.activity = activity;
    }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // scrolling is set to true on every state change, including idle. It ends false only
            // through the idle branch below.
            activity.scrolling = true;
            if (newState == 0) { // 滚动停止
                // The selected position is reset to 0 each time scrolling stops, before the
                // visibility check.
                activity.tuiJiAdapter.setSelectedPosition(0);
                activity.scrolling = false;
                // 滚动停止时重新设置焦点
                if (activity.tuiDanRootView != null &&
                        activity.tuiDanRootView.getVisibility() != View.VISIBLE &&
                        activity.recommendLayout != null &&
                        activity.recommendLayout.getVisibility() != View.VISIBLE) {
                    View child = null;
                    // Any last key other than up or down leaves child null, so no focus moves. The
                    // children counted are the attached ones.
                    switch (activity.lastKeyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP: { // 按上键时，获取订阅列表的第一个条目
                            child = activity.tuiJiRecycler.getChildAt(0);
                            break;
                        }

                        case KeyEvent.KEYCODE_DPAD_DOWN: { // 按下键时，获取订阅列表的最后一个条目
                            child = activity.tuiJiRecycler.getChildAt(
                                    activity.tuiJiRecycler.getChildCount() - 1);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    if (child != null && child.getTag() != null &&
                            child.getTag() instanceof TuiJiViewHolder2) {
                        FocusRecyclerView list = ((TuiJiViewHolder2) child.getTag()).horizontalList;
                        // Flag 9876 with no delay applies DelayedFocusTask's 9876 rules to the
                        // horizontal list.
                        activity.focusDelayed(list, 9876,
                                0);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }
