/*
 * Applies a delete outcome on the fragment. On success it removes one item, or clears everything
 * when vdid is null, and re-checks paging after 3000 ms. On failure it shows a toast.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import com.common.dev.widget.CustomToast;

class VDanDeleteResultTask implements Runnable {
	final VDanDataCallback callback;
	final boolean isSuccess;
	final String vdid;

	VDanDeleteResultTask(VDanDataCallback callback, boolean isSuccess, String vdid) {
		this.callback = callback;
		this.isSuccess = isSuccess;
		this.vdid = vdid;
	}

	@Override
	public void run() {
		if (isSuccess) {
			callback.frag.deleting = false;
			callback.frag.notifyLoading(false);
			// removeItem ignores pendingPosition unless the item at that position still has this
			// vdid.
			if (vdid != null) {
				callback.frag.removeItem(callback.frag.pendingPosition, vdid);
			} else {
				callback.frag.adapter.clear();
				callback.frag.onHidden((String) null);
				callback.frag.notifyRefresh(true);
			}
			// Removing and then re-sending message 256 keeps only one check pending, so rapid
			// deletes restart the 3000 ms delay.
			callback.frag.handler.removeMessages(256);
			callback.frag.handler.sendMessageDelayed(
					callback.frag.handler.obtainMessage(256),
					3000l);
		} else {
			callback.frag.deleting = false;
			callback.frag.notifyLoading(false);
			CustomToast.makeText(callback.frag.getActivity(), "删除失败", 3000).show2();
		}
	}
}
