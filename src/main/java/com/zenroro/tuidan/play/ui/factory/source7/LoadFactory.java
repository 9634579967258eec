package com.zenroro.tuidan.play.ui.factory.source7;

import android.content.Context;

import com.zenroro.tuidan.play.widget.loadingView.LetvLoadingWidget;

/** The loading card of source type 7. */
public class LoadFactory extends com.zenroro.tuidan.play.ui.factory.peacock.LoadFactory {

    public LoadFactory(Context context, boolean isLive) {
        super(context, isLive, 7, new LetvLoadingWidget(context));
    }
}
