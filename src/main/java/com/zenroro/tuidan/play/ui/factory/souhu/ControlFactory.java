package com.zenroro.tuidan.play.ui.factory.souhu;

import android.content.Context;

/** The seek bar of source type 1. */
public class ControlFactory extends com.zenroro.tuidan.play.ui.factory.peacock.ControlFactory {

    public ControlFactory(Context context) {
        super(context);
    }
}
