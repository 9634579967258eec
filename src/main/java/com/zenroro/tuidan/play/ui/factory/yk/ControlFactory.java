package com.zenroro.tuidan.play.ui.factory.yk;

import android.content.Context;

/** The seek bar of source type 9. */
public class ControlFactory extends com.zenroro.tuidan.play.ui.factory.peacock.ControlFactory {

    public ControlFactory(Context context) {
        super(context);
    }
}
