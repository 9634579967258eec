/*
 * Layout-ready callback that gives the first row focus once it is laid out and clears the
 * adapter's firstFocus flag, so this happens only on the first bind.
 */
package com.zenroro.tuidan.vdanList.adapter;

import android.view.View;

import com.zenroro.tuidan.util.OnViewReadyListener;

class ScrollFocusCallback implements OnViewReadyListener {

    final VerticalAdapter owner;
    final VerticalItemHolder holder;

    ScrollFocusCallback(VerticalAdapter verticalAdapter, VerticalItemHolder verticalItemHolder) {
        this.owner = verticalAdapter;
        this.holder = verticalItemHolder;
    }

    @Override
    public void onReady(View view) {
        this.holder.itemView.requestFocus();
        this.owner.firstFocus = false;
    }
}
