package com.zenroro.tuidan.recordfav.ui.activity;

import com.zenroro.tuidan.recordfav.dialog.DeleteTypeListener;

/**
 * Menu choice 1 switches the list into delete mode, 2 deletes everything, and any other id is
 * ignored.
 */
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
			if(!activity.deleteMode)activity.deleteMode = !activity.deleteMode;
			// The adapter is only touched when the list has items and an adapter exists.
			if( activity.hasItems() && (activity.listAdapter!=null )){
				activity.listAdapter.setDeleteMode(true);
				activity.listAdapter.refresh();
			}
			activity.pendingExit = false;
			activity.updateDeleteState();
		}
			break;
		case 2:
			activity.deleteAll();
			break;
		}
	}
}
