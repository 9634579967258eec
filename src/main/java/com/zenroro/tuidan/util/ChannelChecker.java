/*
 * Classifies channel codes: isAllowed rejects the five listed codes and accepts any other,
 * including null, and isSpecial is true only for XEVK.
 */
package com.zenroro.tuidan.util;

import android.text.TextUtils;

public class ChannelChecker {

	public static boolean isAllowed(String channel){
		return !TextUtils.equals(channel, "35VQ") //电视剧
				&& !TextUtils.equals(channel, "NLQY") //综艺
				&& !TextUtils.equals(channel, "PUVF") //次元
				&& !TextUtils.equals(channel, "RFK4")
				&& !TextUtils.equals(channel, "T8FV") //纪录片
				;
	}

	public static boolean isSpecial(String channel){
		return TextUtils.equals(channel, "XEVK") ;
	}

}
