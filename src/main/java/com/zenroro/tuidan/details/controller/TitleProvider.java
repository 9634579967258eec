/*
 * Host callbacks for the seek panel: the titles to show, and vertical swipe notices where true
 * means up.
 */
package com.zenroro.tuidan.details.controller;

public interface TitleProvider {

    void onSwipe( boolean up );

    String getSourceName();

    String getVideoTitle();
}
