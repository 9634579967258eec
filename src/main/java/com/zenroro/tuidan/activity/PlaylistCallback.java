/*
 * Loads a playlist by playlistId through SoLoader.getAclList and copies its index, title and push
 * type into the activity. It then refreshes the subtitle on the UI thread and passes the parsed
 * "data" entries to setPlayList.
 */
package com.zenroro.tuidan.activity;

import android.text.TextUtils;
import android.util.Log;

import com.common.dev.dexloader.SoLoader;
import com.common.dev.util.Logger;
import com.common.dev.widget.CustomToast;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.film.FilmListBean;
import com.zenroro.tuidan.film.LoadCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class PlaylistCallback implements LoadCallback {
	final DetailsActivity activity;

	final String playlistId;

	PlaylistCallback(DetailsActivity activity, String playlistId) {
		this.activity = activity;
		this.playlistId = playlistId;
	}

	@Override
	public void onPrepare() {
	}

	@Override
	public void onResult(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				Logger.info("选集列表为空");
			} else {
				JSONObject json = new JSONObject(result);

				// optInt and optString fall back to 0 and an empty string when a key is missing,
				// so an absent index becomes 0 and an absent title becomes empty.
				this.activity.currentPlayIndex = json.optInt("index");
				this.activity.pushTitle = json.optString("title");
				int vodStatus = json.optInt("pushType");
				// History stays enabled for every pushType except 1, and a missing pushType reads
				// as 0, which also keeps history enabled.
				this.activity.historyEnabled = (vodStatus != 1);
				// The subtitle is updated even when the "data" array below turns out to be missing
				// or empty, because this happens before the array is checked.
				this.activity.runOnUiThread(new PlaylistTitleUpdater(this));

				Log.d("zip", "mPlayIndex =" + activity.currentPlayIndex + ",mPushName=" + activity.pushTitle);

				JSONArray playlist = json.optJSONArray("data");
				if (playlist != null && playlist.length() > 0) {
					ArrayList<FilmListBean> adsBeans = new ArrayList<FilmListBean>();

					for (int i = 0; i < playlist.length(); ++i) {
						FilmListBean item = new FilmListBean(playlist.optString(i));
						adsBeans.add(item);
					}

					this.activity.setPlayList(adsBeans);
				} else {
					CustomToast.makeText(this.activity.getApplicationContext(), R.string.get_data_failed).show2();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String execute() {
		return SoLoader.getAclList(this.playlistId);
	}
}
