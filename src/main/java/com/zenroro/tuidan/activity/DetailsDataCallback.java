package com.zenroro.tuidan.activity;

import com.zenroro.tuidan.film.LoadCallback;
import com.zenroro.tuidan.film.VdanApi;

class DetailsDataCallback implements LoadCallback {
	final DetailsActivity activity;

	DetailsDataCallback(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepare() {
	}

	@Override
	public void onResult(String result) {
		// The raw status text goes to parseOrderStatus unparsed, even when empty.
		this.activity.parseOrderStatus(result);
	}

	@Override
	public String execute() {
		return VdanApi.getStatus(this.activity.vdId);
	}
}
