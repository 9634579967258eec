package com.common.dev;

import com.zenroro.tuidan.R;

/** The shared layer's names for the app's R.string values. */
public final class Strings {
    public static final int default_province = R.string.default_province;
}
