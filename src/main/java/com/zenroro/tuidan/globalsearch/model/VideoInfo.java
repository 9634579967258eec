/*
 * Plain video record, with a parser that turns a JSON array of video objects into a list of
 * VideoInfo.
 */
package com.zenroro.tuidan.globalsearch.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoInfo{
	public String title;
	public String site;
	public String pic;
	public String duration;
	public String url;

	/**
	 * The parameter order is title, site, duration, pic, url, which differs from the field order.
	 */
	public VideoInfo(String title, String site, String duration, String pic, String url) {
		this.title = title;
		this.site = site;
		this.url = url;
		this.pic = pic;
		this.duration = duration;
	}

	/**
	 * Returns null, not an empty list, when the array is null or empty. Elements that are not JSON
	 * objects are skipped.
	 */
	public static ArrayList parseList(JSONArray array) {
		ArrayList<VideoInfo> list = null;
		if (array != null && array.length() > 0) {
			list = new ArrayList<VideoInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.optJSONObject(i);
				if (jsonObject != null) {
					// Missing keys become empty strings through optString. The ext key fills site,
					// and dur fills duration.
					VideoInfo videoInfo = new VideoInfo(jsonObject.optString("title"), jsonObject.optString("ext"),
							jsonObject.optString("dur"), jsonObject.optString("pic"), jsonObject.optString("url"));
					list.add(videoInfo);
				}
			}
		}
		return list;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("{");
		sb.append("title='").append(title).append('\'');
		sb.append(", site='").append(site).append('\'');
		sb.append(", pic='").append(pic).append('\'');
		sb.append(", duration='").append(duration).append('\'');
		sb.append(", url='").append(url).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
