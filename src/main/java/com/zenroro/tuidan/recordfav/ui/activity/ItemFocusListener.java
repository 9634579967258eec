/*
 * Handles the activity's left category list. A click marks the row in the adapter, logs the tab
 * title through two analytics calls, switches the right-hand fragment and shows or hides the title
 * bar. A selection also stores the row in placeholderView, which UnfoldAnimListener later uses to
 * return focus, and then replays itself as a click. D-pad right on a row asks the activity to move
 * focus into the content.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.common.dev.analytics.AnalyticsTracker;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.recordfav.adapter.LeftListViewHolder;
import com.zenroro.tuidan.util.AnalyticsUtil;
import com.zenroro.tuidan.widget.focus.FocusCallback;

class ItemFocusListener implements FocusCallback {
    final RecordFavActivity activity;

    @Override
    public void onItemChildClick(RecyclerView.Adapter adapter, View child, int position) {
        Logger.debugWithTag(RecordFavActivity.TAG, "onClick pos = " + position + " view = " + child);
        if (child != null) {
            // The child's tag is cast to LeftListViewHolder, so a row with any other tag type
            // throws here. A null child skips the highlight but still switches the tab.
            activity.adapter.updateSelection((LeftListViewHolder) child.getTag());
        }
        // position indexes titles directly, so a position beyond the titles array throws before
        // the switch.
        AnalyticsTracker.trackEvent(activity.context, "30param_history_count", activity.titles[position]);
        AnalyticsUtil.logEvent(activity.context, "30param_history_count", activity.titles[position]);
        activity.switchToFrag(position);
        // Stored for ClearDialogClickListener, which acts only when this is 1 or 3.
        activity.emptyPosition = position;
        // Positions 0 and 2 always hide the title. Positions 1 and 3 ask currentFrag, so
        // switchToFrag must run first. Other positions leave the title as it is.
        switch (position) {
            case 0:
            case 2:
                activity.hideTitle();
                break;
            case 1:
            case 3:
                // A true result from canSwitchTab hides the title and false shows it.
                boolean isEmpty = activity.currentFrag.canSwitchTab();
                if (isEmpty)
                    activity.hideTitle();
                else
                    activity.showTitle();
                break;
        }
    }

    @Override
    public void onItemSelectedAt(RecyclerView.Adapter adapter, View child, int position) {
        Logger.debugWithTag(RecordFavActivity.TAG, "onItemSelected pos = " + position);
        // 记录当前在哪个分类..
        activity.recyclerView.onSelectView(child);
        // A null child updates only the list's selection; the stored row and the current tab are
        // left unchanged.
        if (child != null) {
            activity.placeholderView = child;
        }
        if (child != null) {
            onItemChildClick(adapter, child, position);
        }
    }

    @Override
    public boolean onItemKey(View child, int keyCode, KeyEvent event, int position) {
        boolean handled = false;
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (keyCode) {
                    // The result is whatever tryMoveFocusRight returns. Other keys and key-up
                    // events return false and keep the default handling.
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        handled = activity.tryMoveFocusRight();
                        break;

                }
        }
        return handled;
    }

    /**
     * Focus changes need no action here.
     */
    @Override
    public void onItemFocusChanged(RecyclerView.Adapter adapter, int position, boolean hasFocus) {

    }
    ItemFocusListener(RecordFavActivity a){
        this.activity=a;
    }
}
