package com.zenroro.tuidan.play.ui.factory.peacock;

import android.content.Context;

import com.zenroro.tuidan.base.BaseController;
import com.zenroro.tuidan.base.ControllerFactory;
import com.zenroro.tuidan.base.PlayControllerCallbacks;
import com.zenroro.tuidan.play.widget.loadingView.LoadingWidget;
import com.zenroro.tuidan.play.widget.loadingView.PeacockLoadingWidget;

/**
 * The loading card of source type 0 and of live; the other source types' factories are this one
 * with their type and loading widget.
 */
public class LoadFactory extends ControllerFactory {

    private final BaseController controller;

    public LoadFactory(Context context, boolean isLive) {
        this(context, isLive, 0, new PeacockLoadingWidget(context));
    }

    protected LoadFactory(Context context, boolean isLive, int sourceType, LoadingWidget widget) {
        controller = new BaseController(context, isLive, sourceType, widget);
    }

    @Override
    public BaseController getController() {
        return controller;
    }

    @Override
    public void reset() {
        controller.reset();
    }

    @Override
    public void setHidePopWindowListener(PlayControllerCallbacks.HidePopWindowListener listener) {
        controller.setHidePopWindowListener(listener);
    }
}
