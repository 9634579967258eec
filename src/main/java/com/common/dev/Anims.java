package com.common.dev;

import com.zenroro.tuidan.R;

/** The shared layer's names for the app's R.anim values. */
public final class Anims {
    public static final int screen_right_in = R.anim.screen_right_in;
    public static final int screen_left_out = R.anim.screen_left_out;
}
