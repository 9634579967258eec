package com.zenroro.tuidan.widget.wheel;

/**
 * Told when a move of the wheel changes its current item.
 */
public interface WheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
