package com.zenroro.tuidan.play.ui.factory.bilibili;

import android.content.Context;

import com.zenroro.tuidan.play.widget.loadingView.BilibiliLoadingWidget;

/** The loading card of source type 3. */
public class LoadFactory extends com.zenroro.tuidan.play.ui.factory.peacock.LoadFactory {

    public LoadFactory(Context context, boolean isLive) {
        super(context, isLive, 3, new BilibiliLoadingWidget(context));
    }
}
