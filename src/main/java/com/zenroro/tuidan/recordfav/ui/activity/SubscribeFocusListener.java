package com.zenroro.tuidan.recordfav.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.zenroro.tuidan.widget.focus.FocusCallback;

/**
 * Selection and key handling for the main list of the subscribe page.
 */
class SubscribeFocusListener implements FocusCallback {

    final SubscribeListActivity activity;
    SubscribeFocusListener(SubscribeListActivity a){
        activity=a;
    }
    @Override
    public void onItemSelectedAt(RecyclerView.Adapter adapter, View child, int position) {
         activity.mainList.onSelectView(child);
    }

    @Override
    public void onItemChildClick(RecyclerView.Adapter adapter, View child, int position) {

    }

    @Override
    public boolean onItemKey(View child, int keyCode, KeyEvent event, int position) {
        boolean handled = false;
        // While keys are locked, every key is swallowed before any background or scroll change.
        if (activity.keyLocked) return true;
        // Runs for every unlocked key event, key-up included.
        activity.applyBackgroundDrawable(activity.mainList);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Ignored while a scroll is already running, so repeated presses do not stack
                    // scrolls. In that case the key is left unconsumed.
                    if (!activity.scrolling) {
                        // 推荐
                        if (activity.hasContent(activity.tuijiAdapter) && activity.tuijiAdapter.getItemCount() == 1)
                            activity.updateVisibility(activity.recommendLayout,
                                    activity.hasContent(activity.recommendAdapter), View.VISIBLE);
                        // Scroll targets in order: past the tuidan list when tuiji has content,
                        // else the recommend list, else the top. Example: scrollHeight 1200 and
                        // scrollOffset 400 scroll to 800.
                        int scrollHeight = activity.getViewHeight(activity.scrollView);
                        int offsetTop;
                        if (activity.hasContent(activity.tuijiAdapter)) {//推剧
                            offsetTop = activity.getViewHeight(activity.tuidanList);
                            activity.sendViewMessage(activity.tuidanView, 9877, 100);
                        } else if (activity.hasContent(activity.recommendAdapter)) {
                            offsetTop = scrollHeight - activity.scrollOffset;
                            activity.sendViewMessage(activity.recommendList, 9879, 0);
                        } else {
                            offsetTop = 0;
                        }
                        if (activity.scrollView != null)
                            activity.scrollView.scrollToOffset(offsetTop);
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
