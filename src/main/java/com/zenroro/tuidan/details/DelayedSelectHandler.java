/*
 * Handler that delivers a delayed settings choice: message code 100 carries an Integer position,
 * and the panel adapter's item there goes to the panel's item-selected listener.
 */
package com.zenroro.tuidan.details;

import android.os.Handler;
import android.os.Message;

class DelayedSelectHandler extends Handler {
    final SettingsPanel panel;

    DelayedSelectHandler(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 100 && this.panel.itemSelectedListener != null) {
            // getItem gives null for a position past the panel's items, so the listener can
            // receive a null item.
            int position = ((Integer)msg.obj).intValue();
            this.panel.itemSelectedListener.onItemSelected(this.panel.adapter.getItem(position), position);
        }

        super.handleMessage(msg);
    }
}
