/*
 * One playable URL with optional start and end (-1 when unset), a quality rank, subtitle URL,
 * request headers and name. Its natural order sorts by quality, highest first, while equals and
 * hashCode compare every field, including the private tag and flags. writeToParcel emits start,
 * end, quality, url, srtUrl and name in that order for VideoUrlCreator to read back.
 */
package com.brivelia.player.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.brivelia.player.parse.IParseable;

import java.util.HashMap;

public class VideoUrl implements IParseable, Comparable<Object>{
	public int start = -1;//开始
	private String tag;
	public int end = -1;
	private int flags = 0;
	public int quality = 0;
	public String srtUrl = null;
	public HashMap headers = new HashMap();
	public String url = null;
	public String name = null;

	/**
	 * Descending by quality: this at 3 against another at 1 returns -1, so quality 3 sorts first.
	 * Comparing rather than subtracting avoids int overflow.
	 */
	public int compareQuality(VideoUrl another) {
		if (this.quality > another.quality) {
			return -1;
		} else if (this.quality < another.quality) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * The context is not used; the stored url is returned as it is.
	 */
	public String getUrl(Context context) {
		return url;
	}

	@Override
	public int compareTo(Object o) {
		// The cast means comparing against anything but a VideoUrl throws ClassCastException.
		return compareQuality((VideoUrl) o);
	}


	public VideoUrl() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Requires an exact class match, so a subclass instance never equals a plain VideoUrl.
		if (getClass() != obj.getClass()) return false;
		VideoUrl other = (VideoUrl) obj;
		if (end != other.end) return false;
		if (flags != other.flags) return false;
		if (headers == null) {
			if (other.headers != null) return false;
		} else if (!headers.equals(other.headers)) return false;
		if (tag == null) {
			if (other.tag != null) return false;
		} else if (!tag.equals(other.tag)) return false;
		if (name == null) {
			if (other.name != null) return false;
		} else if (!name.equals(other.name)) return false;
		if (quality != other.quality) return false;
		if (srtUrl == null) {
			if (other.srtUrl != null) return false;
		} else if (!srtUrl.equals(other.srtUrl)) return false;
		if (start != other.start) return false;
		if (url == null) {
			if (other.url != null) return false;
		} else if (!this.url.equals(other.url)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Combines the same fields as equals, so equal objects always get equal hashes.
		final int prime = 31;
		int result = 1;
		result = prime * result + end;
		result = prime * result + flags;
		result = prime * result
				+ ((headers == null) ? 0 : headers.hashCode());
		result = prime * result + ((tag == null) ? 0 : tag.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + quality;
		result = prime * result + ((srtUrl == null) ? 0 : srtUrl.hashCode());
		result = prime * result + start;
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "VideoUrl [start=" + start + ", name =" + name + ", end=" + end
				+ ", quality=" + quality + ", url=" + url + ", srtUrl="
				+ srtUrl + "]";
	}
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
}
