package com.zenroro.tuidan.widget.wheel;

/**
 * Told when a move of the wheel starts and when its rows are laid out again.
 */
public interface WheelScrollListener {
    void onScrollStarted(WheelView wheel);

    void onScrollFinished(WheelView wheel);
}
