/*
 * Key listener for one settings row that acts only on key-down (action 0). Keys 19 to 22 are
 * Android's d-pad up, down, left and right. Up on the first row and down on the last row are
 * consumed so focus cannot leave the list. Left clicks the left arrow and consumes the key. Right
 * clicks the right arrow but still returns false.
 */
package com.zenroro.tuidan.details;

import android.view.KeyEvent;
import android.view.View;

class SettingKeyListener implements View.OnKeyListener {
    final PlaySettingAdapter adapter;
    final SettingViewHolder holder;
    final int position;

    SettingKeyListener(PlaySettingAdapter adapter, SettingViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if(event.getAction() == 0) {
            switch(keyCode) {
                case 19:
                    if(this.position == 0) {
                        return true;
                    }
                    break;
                case 20:
                    // The last row is the one whose position plus one equals the item count, e.g.
                    // position 3 of 4 rows.
                    if(this.adapter.panel.adapter.getItemCount() == this.position + 1) {
                        return true;
                    }
                    break;
                case 21:
                    this.holder.leftContainer.performClick();
                    return true;
                case 22:
                    this.holder.rightContainer.performClick();
                    break;
            }
        }

        return false;
    }
}
