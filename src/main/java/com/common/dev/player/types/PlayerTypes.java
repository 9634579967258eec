package com.common.dev.player.types;

/**
 * Names of the play qualities (the qxd of a play link, see VideoPlayerControl.states), as the
 * play reports give them.
 */
public final class PlayerTypes {

    private static final String[] NAMES = {"流畅", "标清", "高清", "超清"};

    private PlayerTypes() {
    }

    /** The name of quality 1..4; other values give their number. */
    public static String getName(int quality) {
        return quality >= 1 && quality <= NAMES.length ? NAMES[quality - 1] : String.valueOf(quality);
    }
}
