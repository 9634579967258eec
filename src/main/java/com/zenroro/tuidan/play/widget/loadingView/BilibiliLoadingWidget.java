/*
 * Runs a frame animation while content loads: initView inflates the layout into this view and
 * gives its image the animation drawable, which startLoading later reads back and starts.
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
public class BilibiliLoadingWidget extends FrameLayout implements LoadingWidget{
    private AnimationDrawable frameAnimation;
    private ImageView loadingImage;
    public BilibiliLoadingWidget(Context context) {
        super(context);
        initView(context);
    }

    public BilibiliLoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors end here, so the child views exist before any interface call.
     */
    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.bili_loading_widget, this, true);
        loadingImage = (ImageView) rootView.findViewById(R.id.bili_loading_iv);
        loadingImage.setImageResource(R.drawable.bilibili_load_ani);
    }

    /**
     * Left empty: no speed is shown, so the value is dropped.
     */
    @Override
    public void setSpeed(String speed) {

    }

    @Override
    public void startLoading() {
        // Works only while the image keeps the drawable given in initView, and calling again
        // reuses that same drawable.
        frameAnimation = (AnimationDrawable) loadingImage.getDrawable();
        frameAnimation.start();
    }
}
