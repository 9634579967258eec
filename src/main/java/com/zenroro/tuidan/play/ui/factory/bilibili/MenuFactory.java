package com.zenroro.tuidan.play.ui.factory.bilibili;

import android.content.Context;

/** The menu of source type 3. */
public class MenuFactory extends com.zenroro.tuidan.play.ui.factory.peacock.MenuFactory {

    public MenuFactory(Context context) {
        super(context, 3);
    }
}
