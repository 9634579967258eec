package com.common.dev;

import com.zenroro.tuidan.R;

/** The shared layer's names for the app's R.layout values. */
public final class LayoutIds {
    public static final int ly_toast = R.layout.ly_toast;
}
