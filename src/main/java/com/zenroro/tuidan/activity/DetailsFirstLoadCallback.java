/*
 * Loads the detail record for the activity's vdId and hands it to the activity as a
 * FilmDetailBean. Only after that does it start the episode-list load through
 * DetailsSecondLoadCallback.
 */
package com.zenroro.tuidan.activity;

import com.zenroro.tuidan.film.DataLoader;
import com.zenroro.tuidan.film.FilmDetailBean;
import com.zenroro.tuidan.film.LoadCallback;
import com.zenroro.tuidan.film.VdanApi;

class DetailsFirstLoadCallback implements LoadCallback {
	final DetailsActivity activity;

	DetailsFirstLoadCallback(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepare() {
	}

	@Override
	public String execute() {
		return VdanApi.getVdInfo(this.activity.vdId);
	}

	@Override
	public void onResult(final String result) {
		activity.onLiveInfoLoaded(new FilmDetailBean(result));
		// Chaining here means the episode-list request starts only after the detail result has
		// been delivered, never in parallel with it.
		DataLoader.getInstance().load(new DetailsSecondLoadCallback(DetailsFirstLoadCallback.this));
	}
}
