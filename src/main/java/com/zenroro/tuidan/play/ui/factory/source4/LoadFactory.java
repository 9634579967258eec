package com.zenroro.tuidan.play.ui.factory.source4;

import android.content.Context;

import com.zenroro.tuidan.play.widget.loadingView.TxLoadingWidget;

/** The loading card of source type 4. */
public class LoadFactory extends com.zenroro.tuidan.play.ui.factory.peacock.LoadFactory {

    public LoadFactory(Context context, boolean isLive) {
        super(context, isLive, 4, new TxLoadingWidget(context));
    }
}
