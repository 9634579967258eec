/*
 * Handles keys on the tuidan list of SubscribeListActivity. D-pad down scrolls the focusManager
 * container to the next block with items and requests focus there. No scroll happens while
 * scrolling is set, and isKeyBlocked swallows every key. Selection is forwarded to the tuidan
 * list, and clicks and focus changes need no action.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.zenroro.tuidan.widget.focus.FocusCallback;

class SubscribeFocusListener implements FocusCallback {

    final SubscribeListActivity activity;
    SubscribeFocusListener(SubscribeListActivity a){
        activity=a;
    }
    @Override
    public void onItemSelectedAt(RecyclerView.Adapter adapter, View child, int position) {
         activity.tuiDanRecycler.onSelectView(child);
    }

    @Override
    public void onItemChildClick(RecyclerView.Adapter adapter, View child, int position) {

    }

    @Override
    public boolean onItemKey(View child, int keyCode, KeyEvent event, int position) {
        boolean handled = false;
        // A blocked state consumes every key, down and up, before any other step.
        if (activity.isKeyBlocked) return true;
        // The background is applied on every unblocked key event, whether down or up.
        activity.applyBackgroundDrawable(activity.tuiDanRecycler);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // While scrolling is true, D-pad down passes through unhandled.
                    // ResetScrollFlagListener and HeightUpdateTask clear the flag.
                    if (!activity.scrolling) {
                        // 推荐
                        if (activity.hasItems(activity.tuiJiAdapter) && activity.tuiJiAdapter.getItemCount() == 1)
                            activity.setVisibilityCompat(activity.recommendLayout,
                                    activity.hasItems(activity.recommendAdapter), View.VISIBLE);
                        // Scroll targets in order: past the tuidan list when tuiji has content,
                        // else the recommend list, else the top. Example: scrollHeight 1200 and
                        // screenHeight 400 scroll to 800.
                        int scrollHeight = activity.measureHeight(activity.focusManager);
                        int offsetTop;
                        if (activity.hasItems(activity.tuiJiAdapter)) {//推剧
                            // With tuiji items, the scroll lands at the bottom of tuidan, which is
                            // where tuiji starts.
                            offsetTop = activity.measureHeight(activity.tuiDanRootView);
                            // In edit mode the topic rows are hidden and their edit row is shown.
                            activity.focusDelayed(activity.isEditMode ? activity.tuiJiEditRecycler : activity.tuiJiRecycler,
                                    activity.isEditMode ? 9878 : 9877, 100);
                        } else if (activity.hasItems(activity.recommendAdapter)) {
                            // Scrolling to the container height minus one screen brings the bottom
                            // of the container into view.
                            offsetTop = scrollHeight - activity.screenHeight;
                            activity.focusDelayed(activity.recommendRecycler, 9879, 0);
                        } else {
                            // With nothing below, the scroll returns to the top and no focus
                            // request is made.
                            offsetTop = 0;
                        }
                        // Without focusManager nothing scrolls, yet the key is still reported as
                        // handled.
                        if (activity.focusManager != null)
                            activity.focusManager.smoothScrollTo(offsetTop);
                        // D-pad down is consumed here, so the default focus search does not also
                        // move focus.
                        handled = true;
                    }
                    break;
                default:
                    break;
            }
        }
        return handled;
    }

    @Override
    public void onItemFocusChanged(RecyclerView.Adapter adapter, int position, boolean hasFocus) {

    }
}
