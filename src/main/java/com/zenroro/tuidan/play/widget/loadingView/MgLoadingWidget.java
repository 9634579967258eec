/*
 * Spins a circle and shows a speed label: initView inflates the layout and finds both views,
 * setSpeed can write the label at any time, and startLoading starts a fresh endless rotation of
 * the circle.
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
public class MgLoadingWidget extends FrameLayout implements LoadingWidget{
    private TextView speedText;
    private RotateAnimation rotateAnimation;
    private ImageView circleImage;
    public MgLoadingWidget(Context context) {
        super(context);
        initView(context);
    }

    public MgLoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.mgtv_loading_widget, this, true);
        circleImage = (ImageView) rootView.findViewById(R.id.mg_loading_circle);
        speedText = (TextView) rootView.findViewById(R.id.mg_loading_speed);
    }

    @Override
    public void setSpeed(String speed) {
        // Only the label is checked for null, and the speed goes to setText as given.
        if (speedText != null) {
            speedText.setText(speed);
        }
    }

    @Override
    public void startLoading() {
        // Pivots of 0.5 relative to self turn the circle about its own centre.
        rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // Linear timing keeps the speed even, so 360 degrees over 1000 ms is 0.36 degrees per
        // millisecond throughout.
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(1000);//设置动画持续时间
        rotateAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
        // Each call attaches a new rotation, so the spin restarts from 0 degrees.
        circleImage.setAnimation(rotateAnimation);
        rotateAnimation.start();
    }

}
