/*
 * Keeps the grid's focus frame on the selected item during key navigation. Each selection first
 * clears the previous item's background and stops there in touch mode. Otherwise it records the
 * row as lastFocusedView, or for a marked item aims the frame at its image and clears
 * lastFocusedView. It then moves or attaches the frame through gridScrollHelper. Losing the
 * selection hides the frame and clears the background.
 */
package com.zenroro.tuidan.vdanList;

import android.view.View;
import android.widget.AdapterView;

import com.common.dev.player.model.RecordItem;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;

class GridItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final VDanListActivity activity;

    GridItemSelectedListener(VDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long idx) {
        Logger.debugWithTag(VDanListActivity.TAG, "onItemSelected  view = " + view + " position = " + position);
        // A null view or a negative position returns before the old background is cleared.
        if (view == null || position < 0) {
            return;
        }
        Logger.debugWithTag(VDanListActivity.TAG, "onItemSelected position = " + position);
        this.activity.setItemBackground(this.activity.lastFocusedView, false);
        if (this.activity.gridView.isInTouchMode()) {
            return;
        }
        // If the adapter is missing, the position is past its count or the item is null,
        // lastFocusedView keeps its old value and the frame targets the whole row.
        if (this.activity.gridAdapter != null && position < this.activity.gridAdapter.getCount() && this.activity.gridAdapter.getItem(position) != null) {
            if (((RecordItem) this.activity.gridAdapter.getItem(position)).marked) {
                view = view.findViewById(R.id.img_pic);
                this.activity.lastFocusedView = null;
            } else {
                this.activity.lastFocusedView = view;
            }
        }
        Logger.debugWithTag(VDanListActivity.TAG, "mPageGridHelper.hasFocusView() =  " + this.activity.gridScrollHelper.hasFocusView());
        Logger.debugWithTag(VDanListActivity.TAG, "mPageScrollGridView.isFocused() =  " + this.activity.gridView.isFocused());
        // Frame already attached and grid focused: move it, animated while the frame shows, at
        // once while it is hidden.
        if (this.activity.gridScrollHelper.hasFocusView() && this.activity.gridView.isFocused()) {
            this.activity.gridScrollHelper.moveToView(view, this.activity.gridScrollHelper.isShowing() ? this
                    .activity.gridScrollHelper.getDuration() : 0);
            return;
        } else if (!this.activity.gridView.isFocused() && !this.activity.reservedFlag) {
            return;
        }
        // reservedFlag is one-shot: cleared here, it attaches the frame hidden (8 = View.GONE).
        if (this.activity.reservedFlag) {
            this.activity.reservedFlag = false;
            this.activity.gridScrollHelper.attach(this.activity, this.activity.getDecorLayout(), view, 8);
            return;
        }
        // Grid focused with no frame attached yet: attach one at the view using the three-argument
        // overload.
        this.activity.gridScrollHelper.attach(this.activity, this.activity.getDecorLayout(), view);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Logger.debugWithTag(VDanListActivity.TAG, "onNothingSelected");
        this.activity.gridScrollHelper.hide();
        this.activity.setItemBackground(this.activity.lastFocusedView, false);
    }
}
