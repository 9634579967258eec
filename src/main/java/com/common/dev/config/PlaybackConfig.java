package com.common.dev.config;

import android.content.Context;

import com.common.dev.prefs.SettingsPrefs;

/**
 * The push player's settings: how long a source may take to start, the picture ratio of live and
 * of on-demand play (0 video ratio, 1 fill, 2 16:9, 3 4:3) and the chosen quality.
 */
public final class PlaybackConfig {

    private static final long SOURCE_TIMEOUT = 10000;

    private PlaybackConfig() {
    }

    public static long getSourceTimeout(Context context) {
        return SOURCE_TIMEOUT;
    }

    public static int getLiveVideoRatio(Context context) {
        return SettingsPrefs.getSettings(context).getInt("live_video_ratio", 0);
    }

    public static int getVodVideoRatio(Context context) {
        return SettingsPrefs.getSettings(context).getInt("vod_video_ratio", 0);
    }

    public static void saveVodVideoRatio(Context context, int ratio) {
        SettingsPrefs.getSettings(context).edit().putInt("vod_video_ratio", ratio).apply();
    }

    /** The quality (ProgramInfo.type) chosen last, which later plays pick first. */
    public static void saveSelectedType(Context context, int type) {
        SettingsPrefs.setVodQuality(context, type);
    }
}
