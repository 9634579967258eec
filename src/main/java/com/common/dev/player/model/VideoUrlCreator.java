/*
 * Rebuilds VideoUrl instances from a parcel for VideoUrl.CREATOR, reading start, end, quality,
 * url, srtUrl and name in the order writeToParcel wrote them. headers, index and key come back at
 * their defaults: an empty map, 0 and null.
 */
package com.common.dev.player.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoUrlCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public VideoUrl readFromParcel(Parcel source) {
		VideoUrl vu = new VideoUrl();
		vu.start = source.readInt();
		vu.end = source.readInt();
		vu.quality = source.readInt();
		vu.url = source.readString();
		vu.srtUrl = source.readString();
		vu.name = source.readString();
		return vu;
	}

	public VideoUrl[] createArray(int size) {
		return new VideoUrl[size];
	}
}
