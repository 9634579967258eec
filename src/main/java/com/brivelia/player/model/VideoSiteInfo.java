/*
 * Parcelable source entry pairing a site with its link, a subtitle URL and a list of video URLs.
 * writeToParcel emits site, then link, then srtUrl, then the list, and VideoSiteInfoCreator must
 * read them back in that order.
 */
package com.brivelia.player.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VideoSiteInfo implements Parcelable{
	public String mlink;
	public String mSite;
	public String srtUrl;
	public ArrayList mVideoUrls = new ArrayList();
	public ArrayList banFragments;
	public VideoSiteInfo(String site, String link) {
		super();
		this.mlink = link;
		this.mSite = site;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public String toString() {
		return "VideoSiteInfo [mlink=" + mlink + ", mSite=" + mSite
				+ ", srtUrl=" + srtUrl + ", mVideoUrls=" + mVideoUrls
				+ ", banFragments=" + banFragments + "]";
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mSite);
		dest.writeString(mlink);
		dest.writeString(srtUrl);
		dest.writeList(mVideoUrls);
	}
	
	public static final Parcelable.Creator CREATOR=new VideoSiteInfoCreator();
}
