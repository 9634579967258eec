package com.zenroro.tuidan.play.source;

/** Hears of an episode chosen in the menu: the play link to switch to, its number and title. */
public interface SourceListener {
    interface SelectListener {
        void onSourceSelected(String url, int setNum, String title);
    }
}
