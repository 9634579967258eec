package com.zenroro.tuidan.play.ui.factory.source7;

import android.content.Context;

/** The menu of source type 7. */
public class MenuFactory extends com.zenroro.tuidan.play.ui.factory.peacock.MenuFactory {

    public MenuFactory(Context context) {
        super(context, 7);
    }
}
