package com.common.dev;

import com.zenroro.tuidan.R;

/** The shared layer's names for the app's R.drawable values. */
public final class Drawables {
    public static final int bg_black = R.drawable.bg_black;
}
