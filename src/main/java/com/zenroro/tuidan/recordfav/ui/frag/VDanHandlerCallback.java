/*
 * Handler callback for the fragment: message 256, sent after a successful delete, runs
 * checkLoadNextPage, and other messages are ignored.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.os.Handler;
import android.os.Message;

class VDanHandlerCallback implements Handler.Callback {
	final VDanBaseFrag frag;

	VDanHandlerCallback(VDanBaseFrag frag) {
		this.frag = frag;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 256:
			frag.checkLoadNextPage();
			break;
		}
		return false;
	}
}
