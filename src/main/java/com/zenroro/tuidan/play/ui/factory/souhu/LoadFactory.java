package com.zenroro.tuidan.play.ui.factory.souhu;

import android.content.Context;

import com.zenroro.tuidan.play.widget.loadingView.SouhuLoadingWidget;

/** The loading card of source type 1. */
public class LoadFactory extends com.zenroro.tuidan.play.ui.factory.peacock.LoadFactory {

    public LoadFactory(Context context, boolean isLive) {
        super(context, isLive, 1, new SouhuLoadingWidget(context));
    }
}
