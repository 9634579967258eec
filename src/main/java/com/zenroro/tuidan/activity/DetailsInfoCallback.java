/*
 * Supplies the player's title bar with the current item's source name and title, both read from
 * the activity. In live mode it also turns swipe gestures into manual switches to the previous or
 * next item.
 */
package com.zenroro.tuidan.activity;

import android.text.TextUtils;

import com.common.dev.dexloader.SoLoader;
import com.zenroro.tuidan.details.controller.TitleProvider;
import com.zenroro.tuidan.film.FilmListBean;
import com.zenroro.tuidan.film.FilmSiteBean;

class DetailsInfoCallback implements TitleProvider {
	final DetailsActivity activity;

	DetailsInfoCallback(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public String getSourceName() {
		String result = "";

		// A null current item or an empty site list throws inside the try, which leaves the result
		// as an empty string. Only the first site's URL is ever used.
		try {
			FilmListBean item = this.activity.getCurrentItem();
			if (item.siteBeans != null) {
				FilmSiteBean site = item.siteBeans.get(0);
				if (!TextUtils.isEmpty(site.url)) {
					result = SoLoader.getLinkName(site.url);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public String getVideoTitle() {
		String result = "";

		FilmListBean item = this.activity.getCurrentItem();
		if (item != null) {
			result = item.title;
		}

		return result;
	}

	@Override
	public void onSwipe(boolean isDown) {
		if (this.activity.isLiveMode()) {
			// Clearing autoSwitch marks the switch as user-driven before playNextItem runs, and
			// the same false value is passed along to it.
			boolean isAuto = false;
			this.activity.autoSwitch = isAuto;
			this.activity.playNextItem(isDown, isAuto);
		}
	}
}
