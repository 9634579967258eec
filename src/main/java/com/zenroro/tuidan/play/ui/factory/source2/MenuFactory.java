package com.zenroro.tuidan.play.ui.factory.source2;

import android.content.Context;

/** The menu of source type 2. */
public class MenuFactory extends com.zenroro.tuidan.play.ui.factory.peacock.MenuFactory {

    public MenuFactory(Context context) {
        super(context, 2);
    }
}
