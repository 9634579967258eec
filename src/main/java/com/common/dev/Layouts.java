package com.common.dev;

import com.zenroro.tuidan.R;

/** The shared layer's names for the app's R.layout values. */
public final class Layouts {
    public static final int activity_screen_saver = R.layout.activity_screen_saver;
}
