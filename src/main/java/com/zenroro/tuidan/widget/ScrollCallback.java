package com.zenroro.tuidan.widget;

/**
 * Notified by ScrollHandler when a scroll sequence begins and ends.
 */
public interface ScrollCallback {

	/** Call when begin a scroll sequence **/
	public void onScrollBegin();

	/** Call when end a scroll sequence **/
	public void onScrollEnd();
}
