/*
 * Posted by VDanDataCallback after a list arrives; running it calls refreshList on the fragment.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

class VDanRefreshTask implements Runnable {
	final VDanDataCallback callback;

	VDanRefreshTask(VDanDataCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.frag.refreshList();
	}
}
