/*
 * Spins a circle and shows a speed string: both constructors run initView, which inflates the
 * layout and keeps the circle and label, so setSpeed and startLoading can then be called in any
 * order.
 */
package com.zenroro.tuidan.play.widget.loadingView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.common.dev.autofitviews.FrameLayout;
import com.common.dev.autofitviews.ImageView;
import com.common.dev.autofitviews.TextView;
import com.zenroro.tuidan.R;

/**
 * 旋转圆圈加载，带速度显示。
 */
public class PpLoadingWidget extends FrameLayout implements LoadingWidget {
    private TextView speedText;
    private RotateAnimation rotateAnimation;
    private ImageView circleImage;


    public PpLoadingWidget(Context context) {
        super(context);
        initView(context);
    }

    public PpLoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.pp_loading_widget, this, true);
        circleImage = (ImageView) rootView.findViewById(R.id.pp_loading_circle);
        speedText = (TextView) rootView.findViewById(R.id.pp_loading_speed);
    }

    @Override
    public void setSpeed(String speed) {
        // The check guards a layout without the label id, and the string is shown as given.
        if (speedText != null) {
            speedText.setText(speed);
        }
    }

    @Override
    public void startLoading() {
        // A new rotation is built on each call, pivoting at the circle's centre through 0.5
        // relative-to-self on both axes.
        rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // At 1000 ms per turn with linear timing, the circle moves 36 degrees every 100 ms.
        rotateAnimation.setDuration(1000L);
        LinearInterpolator lin1 = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin1);
        rotateAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
        // start begins the attached rotation on the next frame the view draws.
        circleImage.setAnimation(rotateAnimation);
        rotateAnimation.start();
    }
}
