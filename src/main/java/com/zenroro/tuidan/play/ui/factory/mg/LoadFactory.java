package com.zenroro.tuidan.play.ui.factory.mg;

import android.content.Context;

import com.zenroro.tuidan.play.widget.loadingView.MgLoadingWidget;

/** The loading card of source type 6. */
public class LoadFactory extends com.zenroro.tuidan.play.ui.factory.peacock.LoadFactory {

    public LoadFactory(Context context, boolean isLive) {
        super(context, isLive, 6, new MgLoadingWidget(context));
    }
}
