/*
 * Parcelable record for one title: id, name, picture, category id, an entry list and three
 * counters that default to 1. VideoPlayInfoCreator must read the values in the exact order
 * writeToParcel writes them.
 */
package com.brivelia.player.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivelia.dev.common.util.Logger;

import java.util.ArrayList;

public class VideoPlayInfo implements Parcelable{
	public String uuid;
	public String title;
	public int total=1;
	public ArrayList setsInfo=new ArrayList();
	public String pic;
	public int cid;
	public int totalPage = 1;
	public int realTotal = 1;
	public VideoPlayInfo() {
		super();
	}
	public VideoPlayInfo(String uuid, String title) {
		super();
		this.uuid = uuid;
		this.title = title;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public String toString() {
		// Logging is a side effect of every toString call; realTotal appears only in that log, not
		// in the returned text.
		Logger.info("totalPage="+totalPage+", realTotal ="+realTotal);
		return "VideoPlayInfo [uuid=" + uuid + ", title=" + title + ", pic="
				+ pic + ", cid=" + cid + ", total=" + total + ", mSetsInfo="
				+ setsInfo + ", totalPage=" + totalPage + "]";
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uuid);
		dest.writeString(title);
		dest.writeInt(total);
		// writeList writes each element through Parcel's value writing, so every element must be a
		// type Parcel accepts, or writing throws.
		dest.writeList(setsInfo);
		dest.writeString(pic);
		dest.writeInt(cid);
		dest.writeInt(totalPage);
		dest.writeInt(realTotal);
	}
	public static final Parcelable.Creator CREATOR=new VideoPlayInfoCreator();
}
