/*
 * Fills the activity's subtitle with pushTitle through the format_title string. PlaylistCallback
 * runs it on the UI thread after storing pushTitle.
 */
package com.zenroro.tuidan.activity;

import com.zenroro.tuidan.R;

class PlaylistTitleUpdater implements Runnable {
	final PlaylistCallback callback;

	PlaylistTitleUpdater(PlaylistCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.activity.subtitleView.setText(String.format(this.callback.activity.getString(R.string.format_title), this.callback.activity.pushTitle));
	}
}
