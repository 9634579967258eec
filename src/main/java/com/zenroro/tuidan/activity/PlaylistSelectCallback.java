/*
 * When a history record is saved, shows its status in the activity's status view and moves that
 * view's selection back to the first entry.
 */
package com.zenroro.tuidan.activity;

import com.common.dev.player.model.VdStatus;
import com.zenroro.tuidan.details.history.RecordCallback;

class PlaylistSelectCallback implements RecordCallback {
	final DetailsActivity activity;

	PlaylistSelectCallback(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRecordSaved(VdStatus status) {
		this.activity.statusView.setStatus(status);
		this.activity.statusView.setSelection(0);
	}
}
