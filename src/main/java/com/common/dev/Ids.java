package com.common.dev;

import com.zenroro.tuidan.R;

/** The shared layer's names for the app's R.id values. */
public final class Ids {
    public static final int poster_01 = R.id.poster_01;
    public static final int poster_02 = R.id.poster_02;
    public static final int screen_video = R.id.screen_video;
}
