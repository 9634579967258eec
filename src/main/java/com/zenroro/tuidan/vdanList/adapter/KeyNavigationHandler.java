/*
 * Moves focus one item left or right within a row's strip by view id, where each id equals the
 * item's adapter position.
 */
package com.zenroro.tuidan.vdanList.adapter;

import android.view.View;

class KeyNavigationHandler implements KeyNavigationListener {
    final VerticalItemHolder holder;
    final VerticalAdapter owner;
    final HorizontalItemAdapter adapter;

    KeyNavigationHandler(VerticalItemHolder verticalItemHolder, VerticalAdapter verticalAdapter, HorizontalItemAdapter horizontalItemAdapter) {
        this.holder = verticalItemHolder;
        this.owner = verticalAdapter;
        this.adapter = horizontalItemAdapter;
    }

    @Override
    public boolean onNavigate(int viewId, int keyCode) {
        View target = null;
        switch(keyCode) {
            case 21:
                int previousId = viewId - 1;
                // Clamped at 0, so left from item 0 targets item 0 itself.
                if(previousId < 0) {
                    previousId = 0;
                }

                target = this.holder.recyclerView.findViewById(previousId);
                if(target == null) {
                    // If the target id is not among the laid-out children, falls back to the first
                    // child.
                    target = this.holder.recyclerView.getChildAt(0);
                }
                break;
            case 22:
                int nextId = viewId + 1;
                if(nextId == this.adapter.getItemCount()) {
                    // Clamped to the last index. For example, with 10 items, right from id 9 stays
                    // on 9.
                    nextId = this.adapter.getItemCount() - 1;
                }

                target = this.holder.recyclerView.findViewById(nextId);
                if(target == null) {
                    // The fallback is the last laid-out child.
                    target = this.holder.recyclerView.getChildAt(this.holder.recyclerView.getChildCount() - 1);
                }
                if(target != null) {
                    target.requestFocus();
                }
        }

        if(target != null) {
            target.requestFocus();
        }

        // Always returns false; ItemKeyListener consumes the key regardless.
        return false;
    }
}
