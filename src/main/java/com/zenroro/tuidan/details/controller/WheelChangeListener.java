/*
 * Handles each change of wheel position. It schedules a switch to the episode at the new index and
 * recolors the old and new rows. Every change cancels the pending MSG_SWITCH_CHANNEL and posts a
 * new one 400 ms later, so only the row where the wheel comes to rest is applied.
 */
package com.zenroro.tuidan.details.controller;

import com.zenroro.tuidan.film.FilmListBean;
import com.zenroro.tuidan.widget.wheel.WheelChangedListener;
import com.zenroro.tuidan.widget.wheel.WheelView;

import java.util.ArrayList;

class WheelChangeListener implements WheelChangedListener {

    final EpgController owner;

    WheelChangeListener(EpgController owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (owner.provider != null && owner.provider.getEpisodes() != null) {
            ArrayList list = owner.provider.getEpisodes();
            // newValue indexes the source's current list rather than the cached items, and get
            // throws if the index lies outside it.
            FilmListBean selectedItem = (FilmListBean) list.get(newValue);
            if (selectedItem != null) {
                owner.handler.removeMessages(EpgController.MSG_SWITCH_CHANNEL);
                owner.handler.sendMessageDelayed(owner.handler.obtainMessage(EpgController.MSG_SWITCH_CHANNEL, selectedItem), 400);
            }
        }
        owner.highlightSelected(wheel, oldValue, newValue);
    }
}
