package com.zenroro.tuidan.play.ui.factory.source2;

import android.content.Context;

import com.zenroro.tuidan.play.widget.loadingView.AqiLoadingWidget;

/** The loading card of source type 2. */
public class LoadFactory extends com.zenroro.tuidan.play.ui.factory.peacock.LoadFactory {

    public LoadFactory(Context context, boolean isLive) {
        super(context, isLive, 2, new AqiLoadingWidget(context));
    }
}
