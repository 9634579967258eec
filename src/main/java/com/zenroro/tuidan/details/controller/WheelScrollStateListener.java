/*
 * When a wheel scroll ends, recolors every visible row by title through updateItemColors, unlike
 * highlightSelected, which recolors only the old and new rows. The start of a scroll does nothing.
 */
package com.zenroro.tuidan.details.controller;

import com.zenroro.tuidan.widget.wheel.WheelScrollListener;
import com.zenroro.tuidan.widget.wheel.WheelView;

class WheelScrollStateListener implements WheelScrollListener {
    final EpgController owner;

    WheelScrollStateListener(EpgController owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStarted(WheelView wheel) {

    }

    @Override
    public void onScrollFinished(WheelView wheel) {
        owner.updateItemColors(wheel);
    }
}
