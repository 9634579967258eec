/*
 * Plays a frame animation with a speed label: initView inflates the layout, puts the animation
 * drawable on the image and finds the label, and afterwards setSpeed and startLoading each work on
 * those views.
 */
package com.zenroro.tuidan.play.widget.loadingView;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.common.dev.autofitviews.FrameLayout;
import com.common.dev.autofitviews.ImageView;
import com.common.dev.autofitviews.TextView;
import com.zenroro.tuidan.R;

/**
 * 帧动画加载，带速度显示。
 */
public class TxLoadingWidget extends FrameLayout implements LoadingWidget{

    /**
     * Holds this widget itself, since inflate with attachToRoot true returns the root it was
     * given.
     */
    private View rootView;
    private ImageView loadingImage;
    private TextView speedText;
    private AnimationDrawable frameAnimation;

    public TxLoadingWidget(Context context) {
        super(context);
        initView(context);

    }

    public TxLoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.tx_loading_widget, this, true);
        loadingImage = (ImageView) rootView.findViewById(R.id.tx_loading_iv);
        loadingImage.setImageResource(R.drawable.tx_loading_ani);
        speedText = (TextView) rootView.findViewById(R.id.tx_loading_speed);
    }

    @Override
    public void setSpeed(String speed) {
        // Writes the string as given, replacing whatever the label showed before.
        speedText.setText(speed);
    }

    @Override
    public void startLoading() {
        // The cast depends on the image keeping the drawable set in initView.
        frameAnimation = (AnimationDrawable) loadingImage.getDrawable();
        frameAnimation.start();
    }
}
