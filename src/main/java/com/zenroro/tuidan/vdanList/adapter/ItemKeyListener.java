/*
 * Key listener for one topic item that handles left and right arrow key-downs inside the strip. It
 * keeps focus at both ends and scrolls by one item width when the neighbour is not laid out. Other
 * keys, and arrow presses that fall through, go to the adapter's FocusCallback.
 */
package com.zenroro.tuidan.vdanList.adapter;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

class ItemKeyListener implements View.OnKeyListener {
    final HorizontalItemAdapter adapter;
    final int position;

    ItemKeyListener(HorizontalItemAdapter horizontalItemAdapter, int position) {
        this.adapter = horizontalItemAdapter;
        this.position = position;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        int viewId = view.getId();
        if (event.getAction() == 0) {
            switch (keyCode) {
                case 21:
                    // Left on the first item is consumed, so focus cannot leave the strip.
                    if (0 == this.position) {
                        return true;
                    }

                    // The neighbour is found by view id, which bindItem sets to the adapter
                    // position.
                    if (view.getParent() != null && ((ViewGroup)view.getParent()).findViewById(viewId - 1) == null) {
                        ((ViewGroup)view.getParent()).scrollBy(-view.getWidth(), 0);
                    }

                    if (this.adapter.navigator != null) {
                        this.adapter.navigator.onNavigate(viewId, keyCode);
                        // The key is consumed once the navigator has moved focus, whatever
                        // onNavigate returns.
                        return true;
                    }

                    break;
                case 22:
                    // request the next page when moving right from the fourth-from-last item
                    if (this.adapter.getItemCount() == (this.position + 4) && this.adapter.data.currPage < this.adapter.data.totalPages) {
                        // For example, with 20 items this fires at position 16, and only while
                        // currPage is below totalPages.
                        this.adapter.actionListener.onItemAction(this.adapter.selectedPosition, this.position);
                    }

                    // Right on the last item is consumed, which keeps focus in the strip.
                    if (this.adapter.getItemCount() == this.position + 1) {
                        return true;
                    }

                    if (((ViewGroup) view.getParent()).findViewById(viewId + 1) == null) {
                        ((ViewGroup) view.getParent()).scrollBy(view.getWidth(), 0);
                    }

                    if (this.adapter.navigator != null) {
                        this.adapter.navigator.onNavigate(viewId, keyCode);
                        return true;
                    }

                    break;
                default:
                    break;
            }
        }

        return this.adapter.focusListener.onItemKey(view, keyCode, event, this.position);
    }
}
