/*
 * Static helpers that read, save, restore and set the music-stream volume, keeping the saved level
 * in preferences under "volume".
 */
package com.common.dev.screensaver;

import android.content.Context;
import android.media.AudioManager;

import com.common.dev.prefs.PrefsUtil;

public class VolumeUtils {
	
	public static int getVolume(Context con){
		AudioManager audioManager = (AudioManager)con.getSystemService(Context.AUDIO_SERVICE);
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	public static void saveVolume(Context con){
		int volume = getVolume(con);
		// A zero volume is not saved, so starting while muted keeps the earlier stored level.
		if (volume>0) {
			PrefsUtil.putInt("volume", volume);
		}
	}
	
	public static void restoreVolume(Context con){
		// Restores only while still muted, so a level the user set meanwhile is kept.
		if (getVolume(con)<=0 && PrefsUtil.getInt("volume")>0) {
			setVolume(con,PrefsUtil.getInt("volume"));
		}
	}

	public static void setVolume(Context con,int volume){
		AudioManager audioManager = (AudioManager)con.getSystemService(Context.AUDIO_SERVICE);
		// FLAG_PLAY_SOUND makes the system play its volume-change sound.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
						AudioManager.FLAG_PLAY_SOUND);
	}
}
