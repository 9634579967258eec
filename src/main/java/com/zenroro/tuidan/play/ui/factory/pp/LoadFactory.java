package com.zenroro.tuidan.play.ui.factory.pp;

import android.content.Context;

import com.zenroro.tuidan.play.widget.loadingView.PpLoadingWidget;

/** The loading card of source type 5. */
public class LoadFactory extends com.zenroro.tuidan.play.ui.factory.peacock.LoadFactory {

    public LoadFactory(Context context, boolean isLive) {
        super(context, isLive, 5, new PpLoadingWidget(context));
    }
}
