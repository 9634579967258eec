package com.common.dev;

import com.zenroro.tuidan.R;

/** The shared layer's names for the app's R.array values. */
public final class ResIds {
    public static final int screen_saver_title = R.array.screen_saver_title;
}
