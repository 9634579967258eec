/*
 * Handles a grid item click in one of two modes. While the adapter shows delete marks, it removes
 * the clicked item; otherwise it opens DetailsActivity for that item. Both paths report the click
 * for analytics, but in delete mode type 0 is not reported.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.common.dev.base.AppContext;
import com.common.dev.location.LocationLookup;
import com.common.dev.player.model.RecordItem;
import com.common.dev.util.IntParser;
import com.zenroro.tuidan.activity.DetailsActivity;

class VDanItemClickListener implements AdapterView.OnItemClickListener {
	final VDanBaseFrag frag;

	VDanItemClickListener(VDanBaseFrag frag) {
		this.frag = frag;
	}

	@SuppressWarnings({ "unused", "rawtypes" })
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (frag.adapter.isShowDelete()) {
			// Drops clicks within 1000 ms of lastClickTime; for example, with lastClickTime at
			// 5000, a click at 5800 returns here and one at 6000 proceeds.
			if (LocationLookup
					.getServerTime(AppContext.getContext()) < frag.lastClickTime + 1000L) {
				return;
			}
			RecordItem currentItem = (RecordItem) frag.adapter.getItem(position);
			switch (frag.fragType) {
			case 1:
				// A pending delete blocks another. Logged-out favourites are removed locally at
				// once, while logged-in ones record pendingPosition and wait for
				// VDanDeleteResultTask.
				if (!frag.deleting) {
					if (frag.isLoginRequired()) {
						frag.presenter.saveFavorite(currentItem.vdid,
								currentItem.userId);
						frag.removeItem(position, currentItem.vdid);
					} else {
						frag.pendingPosition = position;
						frag.deleting = true;
						frag.notifyLoading(true);
						frag.presenter.deleteSelected(
								1, currentItem.vdid,
								IntParser.parseInt(currentItem.volumeId));
					}
				}
				break;
			case 2:
				// History entries go through presenter.saveRecord and leave the adapter
				// immediately, with no wait.
				frag.presenter.saveRecord(currentItem.vdid, currentItem.userId);
				frag.removeItem(position, currentItem.vdid);
				break;
			}
			if (frag.fragType != 0) {
				frag.reportItemClick(currentItem, true);
			}
		} else {
			// Any exception while building or starting the intent is caught and printed, and the
			// report call after the start is then skipped.
			try {
				RecordItem item = (RecordItem) frag.adapter.getItem(position);
				Intent intent = new Intent(frag.getActivity(),
						DetailsActivity.class);
				intent.putExtra("vdid", item.vdid);
				intent.putExtra("volumeId", item.volumeId);
				if (1 == item.pushType) {
					intent.putExtra("local_push", item.pushType);
				}
				if (1 == frag.fragType) {
					intent.putExtra("from_collect", true);
				}
				frag.startActivity(intent);
				frag.reportItemClick(item, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
