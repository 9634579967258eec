/*
 * Plays a frame-by-frame loading animation: construction inflates the layout and loads the
 * animation drawable into its image, and startLoading pulls that same drawable back out and starts
 * it.
 */
package com.zenroro.tuidan.play.widget.loadingView;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.common.dev.autofitviews.FrameLayout;
import com.common.dev.autofitviews.ImageView;
import com.zenroro.tuidan.R;

/**
 * 帧动画加载。
 */
public class AqiLoadingWidget extends FrameLayout implements LoadingWidget {

    private ImageView loadingImage;
    private AnimationDrawable frameAnimation;


    public AqiLoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Because the layout is attached to this widget, inflate returns the widget itself, so the
        // lookup below searches its new children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.iqy_loading_widget, this, true);
        loadingImage = (ImageView) rootView.findViewById(R.id.iqy_loading_iv);
        loadingImage.setImageResource(R.drawable.iqy_loading_ani);

    }

    public AqiLoadingWidget(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void setSpeed(String speed) {

    }

    @Override
    public void startLoading() {
        // The cast relies on the image still holding the drawable set in initView.
        frameAnimation = (AnimationDrawable) loadingImage.getDrawable();
        frameAnimation.start();
    }
}
