/*
 * Lets the time-shift panel read and set the player's shift state and title.
 */
package com.zenroro.tuidan.details.controller;

public interface TimeShiftCallback {
    void setShiftTime(int positionMs);
    void setShiftActive(boolean active);
    boolean isShiftEnabled();
    String getTitle();
}
