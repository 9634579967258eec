package com.common.dev;

import com.zenroro.tuidan.R;

/** The shared layer's names for the app's R.drawable values. */
public final class Images {
    public static final int interact_focus = R.drawable.interact_focus;
}
