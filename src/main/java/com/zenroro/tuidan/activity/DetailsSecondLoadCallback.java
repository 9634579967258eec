/*
 * Fetches the episode list for the activity's vdId in the background and turns the JSON "data"
 * array of the response into FilmListBean items for the activity's play list.
 */
package com.zenroro.tuidan.activity;

import android.text.TextUtils;

import com.common.dev.util.Logger;
import com.common.dev.widget.CustomToast;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.film.FilmListBean;
import com.zenroro.tuidan.film.LoadCallback;
import com.zenroro.tuidan.film.VdanApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class DetailsSecondLoadCallback implements LoadCallback {
	final DetailsFirstLoadCallback parent;

	DetailsSecondLoadCallback(DetailsFirstLoadCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onPrepare() {
	}

	@Override
	public void onResult(String result) {
		try {
			// An empty response is only logged. A response whose "data" array is missing or empty
			// shows a failure toast instead, and malformed JSON is caught below.
			if (TextUtils.isEmpty(result)) {
				Logger.info("选集列表为空");
			} else {
				JSONObject json = new JSONObject(result);
				JSONArray array = json.optJSONArray("data");
				if (array != null && array.length() > 0) {
					ArrayList<FilmListBean> list = new ArrayList<FilmListBean>();

					for (int i = 0; i < array.length(); ++i) {
						// Each array entry is read back as a string and parsed by FilmListBean, so
						// nested objects arrive as their JSON text.
						FilmListBean item = new FilmListBean(array.optString(i));
						list.add(item);
					}
					this.parent.activity.setPlayList(list);
				} else {
					CustomToast.makeText(this.parent.activity.getApplicationContext(), R.string.get_data_failed).show2();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String execute() {
		return VdanApi.getVolume(this.parent.activity.vdId);
	}
}
