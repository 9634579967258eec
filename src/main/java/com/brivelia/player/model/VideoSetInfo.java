/*
 * Parcelable entry identified by idx, name and page, carrying a picture, subtitle and a list of
 * play-site entries. Only those three fields take part in equals and hashCode, so entries that
 * differ only in pic, subtitle or sites count as equal and collapse in a HashSet.
 */
package com.brivelia.player.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VideoSetInfo implements Parcelable{
	public String subtitle;
	public int idx;
	public String name;
	public String pic;
	public int page;
	public ArrayList playSiteInfos=new ArrayList();
	public VideoSetInfo(int idx, String name) {
		super();
		this.idx = idx;
		this.name = name;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public boolean equals(Object o) {
		if(o!=null &&o instanceof VideoSetInfo){
			VideoSetInfo vsi=(VideoSetInfo)o;
			return idx==vsi.idx && name.equals(vsi.name) && page==vsi.page;
		}
		// Any other type falls back to Object identity, which is false here.
		return super.equals(o);
	}
	@Override
	public int hashCode() {
		int result = idx;
		result = 31 * result + (name == null ? 0 : name.hashCode());
		result = 31 * result + page;
		return result;
	}
	@Override
	public String toString() {
		return "VideoSetInfo [idx=" + idx + ", name=" + name + ", pic=" + pic
				+ ", page=" + page + ", playSiteInfos=" + playSiteInfos + "]";
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(idx);
		dest.writeString(name);
		dest.writeString(pic);
		dest.writeString(subtitle);
		dest.writeList(playSiteInfos);
		dest.writeInt(page);
	}
	
	public static final Parcelable.Creator CREATOR=new VideoSetInfoCreator();
}
