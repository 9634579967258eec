/*
 * Describes one playable stream: its URL, an optional subtitle URL, a quality rank, start and end
 * values and a display name. Sorting a list of these with compareTo puts the highest quality
 * first. Parceling writes only start, end, quality, url, srtUrl and name, which VideoUrlCreator
 * reads back in the same order. headers, index and key are not carried, yet equals and hashCode
 * compare them, so a parceled copy of an instance that has headers or a key is not equal to it.
 */
package com.common.dev.player.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class VideoUrl implements ParcelableModel, Comparable {

	public int start = -1;

	public int end = -1;

	public int quality = 0;
	
	public String srtUrl = null;
	
	public HashMap headers = new HashMap();
	
	public String url = null;
	
	public String name = null;
	
	private int index = 0;


	private String key;
	

	/**
	 * The context is not used; the stored url is returned as is.
	 */
	public String getUrl(Context context) {
		return url;
	}
	
	
	/**
	 * Orders by descending quality: quality 3 against quality 1 gives -1, so the 3 sorts first.
	 * Equal qualities give 0.
	 */
	public int compareByQuality(VideoUrl another) {
		return (this.quality > another.quality ? -1
				: (this.quality < another.quality ? 1 : 0));
	}


	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public String toString() {
		return "VideoUrl [start=" + start + ", name =" + name + ", end=" + end + ", quality=" + quality + ", url=" + url + ", srtUrl=" + srtUrl
				+ "]";
	}


	/**
	 * Field order here must match VideoUrlCreator.readFromParcel exactly, because the parcel
	 * carries values without names.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(start);
		dest.writeInt(end);
		dest.writeInt(quality);
		dest.writeString(url);
		dest.writeString(srtUrl);
		dest.writeString(name);
	}


	public static final Parcelable.Creator CREATOR = new VideoUrlCreator();


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + end;
		result = prime * result + index;
		result = prime * result
				+ ((headers == null) ? 0 : headers.hashCode());
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + quality;
		result = prime * result + ((srtUrl == null) ? 0 : srtUrl.hashCode());
		result = prime * result + start;
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VideoUrl other = (VideoUrl) obj;
		if (end != other.end)
			return false;
		if (index != other.index)
			return false;
		if (headers == null) {
			if (other.headers != null)
				return false;
		} else if (!headers.equals(other.headers))
			return false;
		if (key == null) {
			if (other.key != null)
				return false;
		} else if (!key.equals(other.key))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (quality != other.quality)
			return false;
		if (srtUrl == null) {
			if (other.srtUrl != null)
				return false;
		} else if (!srtUrl.equals(other.srtUrl))
			return false;
		if (start != other.start)
			return false;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}


	/**
	 * Casting makes this throw ClassCastException for anything that is not a VideoUrl.
	 */
	@Override
	public int compareTo(Object another) {
		return compareByQuality((VideoUrl) another);
	}
}
