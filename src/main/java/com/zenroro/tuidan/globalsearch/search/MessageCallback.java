/*
 * Runs on SearchController's background looper and turns each search message's keyword and
 * recommend flag into a doSearch call, keeping network work off the caller's thread.
 */
package com.zenroro.tuidan.globalsearch.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.common.dev.util.Logger;

class MessageCallback implements Handler.Callback {
	final static int MSG_DO_SEARCH = 0x10;

	final SearchController owner;

	MessageCallback(SearchController owner) {
		this.owner = owner;
	}

	@Override
	public boolean handleMessage(Message msg) {
		Logger.debugWithTag(SearchController.TAG, "msg = " + msg.what);
		switch (msg.what) {
			case MSG_DO_SEARCH : {
				Bundle b = msg.getData();
				String keyword = b.getString("keyword");
				boolean isRecommend = b.getBoolean("is_recommend");
				owner.doSearch(keyword, isRecommend);
				break;
			}
			default : {
				break;
			}
		}

		// Returning false lets the plain Handler's own handleMessage run too, which does nothing
		// here.
		return false;
	}
}
