package com.zenroro.tuidan.vdanList;

import com.zenroro.tuidan.widget.FadingScrollView;

class SelectItemTask implements Runnable {
    final VDanListActivity activity;
    final int position;
    final FadingScrollView listView;

    SelectItemTask(VDanListActivity activity, int position, FadingScrollView listView) {
        this.activity = activity;
        this.position = position;
        this.listView = listView;
    }

    @Override
    public void run() {
        // Clicks the target when its row is currently a laid-out child. Off touch mode (a TV),
        // setSelectionFromTop has already put the list's selection on the target, so the
        // selection can't tell whether it was clicked.
        // Child index is relative to the first visible row: position 12 with first visible 10
        // gives child 2.
        int childIndex = this.position - this.listView.getFirstVisiblePosition();
        if (childIndex < 0 || childIndex >= this.listView.getChildCount()) {
            return;
        }
        // Requires an item click listener to be set; position is passed as the id too.
        this.listView.getOnItemClickListener().onItemClick(this.listView, this.listView.getChildAt(childIndex), this.position, (long) this.position);
    }
}
