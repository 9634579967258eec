package com.zenroro.tuidan.play;

import android.content.Context;
import android.os.Bundle;

import com.common.dev.dexloader.SoLoader;

/**
 * The player's link to the outside: the ports the phone link listens on, the stream behind a
 * play link (through the resolver plug-in), the site a link plays from and the download that a
 * phone started.
 */
public class PlayManager {

    private static final int BROADCAST_PORT = 9800;
    private static final int SINGLE_PORT = 9801;

    private static final PlayManager instance = new PlayManager();

    private PlayManager() {
    }

    public static PlayManager getInstance() {
        return instance;
    }

    public static PlayManager with(Context context) {
        return instance;
    }

    /** broadcastPort: where phones look for this device; singlePort: where they send commands. */
    public Bundle getPortConfig() {
        Bundle bundle = new Bundle();
        bundle.putInt("broadcastPort", BROADCAST_PORT);
        bundle.putInt("singlePort", SINGLE_PORT);
        return bundle;
    }

    /**
     * number (percent), isdown and title of the download that a phone started; null while
     * nothing downloads, and nothing here starts one.
     */
    public Bundle getDownloadProgress() {
        return null;
    }

    /** The product's own demo link, which is kept out of the play history; this app has none. */
    public String getCurrentUrl() {
        return null;
    }

    /** The name of the site that a link plays from. */
    public String getPlatformName(String url) {
        return SoLoader.getLinkName(url);
    }

    /** The stream behind a play link; blocks, so it runs off the main thread. */
    public String getRealUrl(String url, String id, String name) {
        return SoLoader.getUrl(url);
    }
}
