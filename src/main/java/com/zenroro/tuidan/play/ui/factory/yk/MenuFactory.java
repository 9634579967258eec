package com.zenroro.tuidan.play.ui.factory.yk;

import android.content.Context;

/** The menu of source type 9. */
public class MenuFactory extends com.zenroro.tuidan.play.ui.factory.peacock.MenuFactory {

    public MenuFactory(Context context) {
        super(context, 9);
    }
}
