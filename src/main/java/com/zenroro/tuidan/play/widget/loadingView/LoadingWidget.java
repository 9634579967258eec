package com.zenroro.tuidan.play.widget.loadingView;

/**
 * A loading animation in one site's look, shown while a video loads.
 */
public interface LoadingWidget {

    /** Shows the load speed, in the styles that show one. */
    void setSpeed(String speed);

    void startLoading();
}
