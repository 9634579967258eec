/*
 * Moves TopicActivity's focus frame to the selected grid item during key navigation. Every
 * selection first removes the highlight from placeholderView, and in touch mode nothing more
 * happens. Otherwise the row becomes placeholderView, or a marked item sends the frame to its
 * image and clears placeholderView. listScroller then moves or attaches the frame. When the
 * selection is lost, the frame is hidden and the highlight is removed.
 */
package com.zenroro.tuidan.vdanList;

import android.view.View;
import android.widget.AdapterView;

import com.common.dev.player.model.RecordItem;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;

class TopicItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final TopicActivity activity;

    TopicItemSelectedListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.debugWithTag(TopicActivity.TAG, "onItemSelected  view = " + view + " position = " + position);
        // A null view or a negative position returns before any highlight is removed.
        if (view == null || position < 0) {
            return;
        }
        Logger.debugWithTag(TopicActivity.TAG, "onItemSelected position = " + position);
        this.activity.setItemHighlight(this.activity.placeholderView, false);
        if (this.activity.gridView.isInTouchMode()) {
            return;
        }
        // With no adapter, a position beyond its count or a null item, placeholderView is left as
        // it was and the frame targets the whole row.
        if (this.activity.adapter != null && position < this.activity.adapter.getCount() && this
                .activity.adapter.getItem(position) != null) {
            if (((RecordItem) this.activity.adapter.getItem(position)).marked) {
                view = view.findViewById(R.id.img_pic);
                this.activity.placeholderView = null;
            } else {
                this.activity.placeholderView = view;
            }
        }
        Logger.debugWithTag(TopicActivity.TAG, "mPageGridHelper.hasFocusView() =  " + this.activity.listScroller.hasFocusView());
        Logger.debugWithTag(TopicActivity.TAG, "mPageScrollGridView.isFocused() =  " + this.activity.gridView.isFocused());
        // Frame already attached and grid focused: move it, animated while the frame shows, at
        // once while it is hidden.
        if (this.activity.listScroller.hasFocusView() && this.activity.gridView.isFocused()) {
            this.activity.listScroller.moveToView(view, this.activity.listScroller.isShowing() ? this
                    .activity.listScroller.getDuration() : 0);
            return;
        } else if (!this.activity.gridView.isFocused() && !this.activity.tabChanged) {
            return;
        }
        // tabChanged is one-shot: cleared here, it attaches the frame hidden (8 = View.GONE).
        if (this.activity.tabChanged) {
            this.activity.tabChanged = false;
            this.activity.listScroller.attach(this.activity, this.activity.getDecorLayout(), view, 8);
            return;
        }
        // Grid focused without a frame: attach one at the view through the three-argument
        // overload.
        this.activity.listScroller.attach(this.activity, this.activity.getDecorLayout(), view);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Logger.debugWithTag(TopicActivity.TAG, "onNothingSelected");
        this.activity.listScroller.hide();
        this.activity.setItemHighlight(this.activity.placeholderView, false);
    }
}
