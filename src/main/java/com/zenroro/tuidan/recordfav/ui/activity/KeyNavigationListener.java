/*
 * Handles D-pad keys on topic items and keeps the record block, the recommend block and
 * focusManager's scroll in step with focus. Each key code is stored in activity.lastKeyCode, which
 * RecyclerScrollListener reads when scrolling stops. Up on the first item brings the record block
 * back and scrolls to the top. Up or down on the last items changes the recommend block and may
 * load the next page or scroll to recommendations. Returning true consumes the key; false lets the
 * list move focus as usual.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.common.dev.util.Logger;
import com.zenroro.tuidan.recordfav.adapter.OnItemActionListener;
import com.zenroro.tuidan.widget.focus.FocusCallback;

class KeyNavigationListener implements FocusCallback {
    final SubscribeListActivity activity;

    KeyNavigationListener(SubscribeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelectedAt(RecyclerView.Adapter vh, View item, int position) {
    }

    @Override
    public void onItemChildClick(RecyclerView.Adapter vh, View childView, int resId) {
    }

    @Override
    public boolean onItemKey(View item, int keyCode, KeyEvent event, int position) {
        // It is stored for every action, both key down and key up, before the action check.
        activity.lastKeyCode = keyCode;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP: {
                    // On the first topic with record data, the record block is shown, the page
                    // scrolls to the top, and focus goes to the record list with flag 9876 after
                    // 100 ms.
                    if (position == 0 && activity.hasItems(activity.tuiDanAdapter)) {
                        activity.setVisibilityCompat(activity.tuiDanRootView, true, View.VISIBLE);
                        if (activity.focusManager != null) {
                            activity.focusManager.smoothScrollTo(0);
                        }
                        if (activity.tuiDanAdapter != null &&
                                activity.tuiDanRecycler != null) {
                            // Clearing the record adapter's action listener stops record taps from
                            // acting until a listener is set again.
                            activity.tuiDanAdapter.setActionListener((OnItemActionListener) null);
                            activity.focusDelayed(activity.tuiDanRecycler,
                                    9876,
                                    100);
                        }
                    }
                    // This check runs after the first-item block, so with a single topic both
                    // blocks run for position 0.
                    if (activity.tuiJiAdapter != null &&
                            position + 1 == activity.tuiJiAdapter.getItemCount()) {
                        boolean hasRecord = activity.hasItems(activity.tuiDanAdapter);
                        boolean hasTopic = activity.hasItems(activity.tuiJiAdapter);
                        // With neither records nor topics, the recommend block is shown and the
                        // key is consumed.
                        if (!hasRecord && !hasTopic) {
                            activity.setVisibilityCompat(activity.recommendLayout,
                                    activity.hasItems(activity.recommendAdapter), View.VISIBLE);
                            return true;
                        }
                        else if(hasTopic && activity.tuiJiAdapter.getItemCount()>1) {
                            activity.setVisibilityCompat(activity.recommendLayout,
                                    activity.hasItems(activity.recommendAdapter), View.INVISIBLE);
                        }else {
                            activity.setVisibilityCompat(activity.recommendLayout,
                                    activity.hasItems(activity.recommendAdapter), View.VISIBLE);
                        }
                    }
                    break;
                }

                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    // With lists, every down press makes their block INVISIBLE, keeping its space.
                    // Without lists it stays GONE, so the topics keep their place above recommend.
                    if (activity.hasItems(activity.tuiDanAdapter)) {
                        activity.setVisibilityCompat(activity.tuiDanRootView, true, View.INVISIBLE);
                    }
                    Logger.info("itemcount=" + activity.tuiJiAdapter.getItemCount());
                    // Example: with 10 topics, down on position 8 (8 + 2 == 10) asks for page
                    // currPage + 1 while totalPages > currPage. It returns false so focus still
                    // moves down.
                    if (activity.tuiJiAdapter != null &&
                            position + 2 == activity.tuiJiAdapter.getItemCount() &&
                            activity.tuiDanModel.totalPages > activity.tuiDanModel.currPage) { // 还有更多数据时加载下一页
                        activity.loadTuiJi(true, activity.tuiDanModel.currPage + 1);
                        return false;
                    } else if (activity.tuiJiAdapter != null &&
                            position + 1 == activity.tuiJiAdapter.getItemCount()) {
                        if (activity.hasItems(activity.recommendAdapter)) { // 有推荐数据才下移
                            activity.setVisibilityCompat(activity.recommendLayout,
                                    activity.hasItems(activity.recommendAdapter), View.VISIBLE);
                            if (activity.focusManager != null &&
                                    activity.recommendRecycler != null) {
                                int totalHeight = activity.measureHeight(activity.focusManager);
                                Logger.info("总高度totalHeight="+totalHeight);
                                int speedDy;
                                // With one topic or with record data, the scroll distance is the
                                // container height minus the screen height, the page's end with
                                // the recommend block on screen. Otherwise it is the recommend
                                // title's height.
                                if (1 == activity.tuiJiAdapter.getItemCount() ||
                                        activity.hasItems(activity.tuiDanAdapter)) {
                                    // Example: a container height of 2400 and a screen height of
                                    // 1080 give a scroll target of 1320.
                                    speedDy = totalHeight - activity.screenHeight;
                                } else {
                                    speedDy=activity.recommendLayout.getMeasuredHeight();
                                }
                                Logger.info("滑动的距离前 dy="+speedDy+";scrolly="+activity.focusManager.getScrollY());
                                activity.focusManager.smoothScrollTo(speedDy);
                                // Focus goes to the recommend list with flag 9879 after 100 ms,
                                // while the smooth scroll runs.
                                activity.focusDelayed(activity.recommendRecycler,
                                        9879,
                                        100);
                                Logger.info("滑动的距离后 dy="+speedDy+";scrolly="+activity.focusManager.getScrollY());

                            }
                        } else {
                            // With no recommend data the key is consumed, so focus stays on the
                            // last topic.
                            return true;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
        // Other keys, and key-up events, return false so the list handles them.
        return false;
    }

    @Override
    public void onItemFocusChanged(RecyclerView.Adapter vh, int position, boolean gainFocus) {
    }
}
