package com.common.dev.player.mode;

/**
 * The play (picture) modes, whose number is the scale mode of the video view: 0 the video's own
 * ratio, 1 the view's size, 2 16:9, 3 4:3.
 */
public final class PlayModes {

    public static final String[] NAMES = {"原始比例", "全屏拉伸", "16:9", "4:3"};

    private PlayModes() {
    }

    /** Unknown modes read as mode 0. */
    public static String getName(int mode) {
        return NAMES[mode >= 0 && mode < NAMES.length ? mode : 0];
    }
}
