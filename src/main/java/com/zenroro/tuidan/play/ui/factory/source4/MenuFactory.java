package com.zenroro.tuidan.play.ui.factory.source4;

import android.content.Context;

/** The menu of source type 4. */
public class MenuFactory extends com.zenroro.tuidan.play.ui.factory.peacock.MenuFactory {

    public MenuFactory(Context context) {
        super(context, 4);
    }
}
