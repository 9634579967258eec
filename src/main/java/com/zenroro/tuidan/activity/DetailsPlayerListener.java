package com.zenroro.tuidan.activity;

import android.content.Context;
import android.text.TextUtils;

class DetailsPlayerListener extends com.common.dev.player.controller.PlayerController {
	final DetailsActivity activity;
	boolean settingMode = false;

	DetailsPlayerListener(DetailsActivity parent, Context context) {
		super(context);
		this.activity = parent;
	}

	/**
	 * For the "setting" panel, settingMode is true only during super.showPanel; the earlier value
	 * is restored afterwards.
	 */
	@Override
	public void showPanel(String panel) {
			boolean bool = this.settingMode;
			if (TextUtils.equals(panel, "setting"))
				this.settingMode = true;
			super.showPanel(panel);
			this.settingMode = bool;
	}

	@Override
	public void hidePanel(String panel) {
			com.common.dev.util.Logger.info("----Hide-:--" + panel);
			// A visible seek controller outside setting mode first plays its out animation, whose end
			// calls hidePanel again; hideControls()'s result becomes settingMode until then.
			if ((this.activity.seekController != null) && (this.activity.seekController.isShowing()) && (!this.settingMode))
				this.settingMode = this.activity.seekController.hideControls();
			else {
			super.hidePanel(panel);
			this.settingMode = false;
			}
	}
}
