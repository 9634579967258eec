/*
 * Runnable run 400 ms after a settings row gains focus; it marks the row selected only while the
 * panel's focusEnabled flag is set.
 */
package com.zenroro.tuidan.details;

class FocusDelayRunnable implements Runnable {
    final SettingFocusListener focusListener;

    FocusDelayRunnable(SettingFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public void run() {
        if(this.focusListener.adapter.panel.focusEnabled) {
            this.focusListener.holder.itemView.setSelected(true);
        }

    }
}
