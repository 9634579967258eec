/*
 * Applies the choice from a delete-type dialog: id 1 puts SubscribeListActivity into edit mode and
 * shows delete markers on a non-empty list, id 2 opens the record dialog, and any other id does
 * nothing.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import com.zenroro.tuidan.recordfav.dialog.DeleteTypeListener;

class SubscribeListModeListener implements DeleteTypeListener {
	final SubscribeListActivity activity;

	SubscribeListModeListener(SubscribeListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDelete(int id) {
		switch (id) {
		case 1:{
			// enter delete mode
			if(!activity.isEditMode)activity.isEditMode = !activity.isEditMode;
			if( activity.hasItems(activity.tuiDanAdapter) && (activity.tuiDanAdapter!=null )){
				activity.tuiDanAdapter.setShowDelete(true);
				activity.tuiDanAdapter.notifyDataSetChanged();
			}
			// pendingExit is cleared before onEditModeChanged runs, so the activity reacts to the
			// reset value.
			activity.pendingExit = false;
			activity.onEditModeChanged();
		}
			break;
		case 2:
			activity.showRecordDialog();
			break;
		}
	}
}
