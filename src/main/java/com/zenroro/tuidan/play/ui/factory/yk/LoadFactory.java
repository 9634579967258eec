package com.zenroro.tuidan.play.ui.factory.yk;

import android.content.Context;

import com.zenroro.tuidan.play.widget.loadingView.YkLoadingWidget;

/** The loading card of source type 9. */
public class LoadFactory extends com.zenroro.tuidan.play.ui.factory.peacock.LoadFactory {

    public LoadFactory(Context context, boolean isLive) {
        super(context, isLive, 9, new YkLoadingWidget(context));
    }
}
