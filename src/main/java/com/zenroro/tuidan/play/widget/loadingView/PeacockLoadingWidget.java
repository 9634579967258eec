/*
 * Turns a circle endlessly while a separate label shows the speed: initView inflates the layout
 * and finds the circle and the label, setSpeed updates the label apart from the animation, and
 * startLoading starts a new rotation.
 */
package com.zenroro.tuidan.play.widget.loadingView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.dev.autofitviews.FrameLayout;
import com.zenroro.tuidan.R;

/**
 * 孔雀显示速率和圆圈加载。
 */
public class PeacockLoadingWidget extends FrameLayout implements LoadingWidget {
    private ImageView circleImage;
    private TextView speedText;
    private RotateAnimation rotateAnimation;

    public PeacockLoadingWidget(Context context) {
        super(context);
        initView(context);
    }

    public PeacockLoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.peacock_load_widget,
                this, true);
        circleImage = (ImageView) rootView.findViewById(R.id.peacock_loading_circle);
        speedText = (TextView) rootView.findViewById(R.id.peacock_load_speed);
    }

    @Override
    public void setSpeed(String speed) {
        // A null speed is ignored, so the label keeps its last text.
        if (speed != null) {
            speedText.setText(speed);
        }
    }

    @Override
    public void startLoading() {
        // The pivot is the centre, at 0.5 of the circle's own width and height.
        rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // 720 ms per turn is 0.5 degrees per millisecond, held constant by the linear
        // interpolator.
        rotateAnimation.setDuration(720);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        LinearInterpolator lin1 = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin1);
        // The rotation is attached and started together, so a later call replaces it and restarts
        // from 0 degrees.
        circleImage.setAnimation(rotateAnimation);
        rotateAnimation.start();

    }


}
