/*
 * Spins one image in place as a loading indicator: initView inflates the layout and finds the
 * image, and each startLoading builds a fresh endless rotation and hands it to that image.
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
import com.zenroro.tuidan.R;

public class LetvLoadingWidget extends FrameLayout implements LoadingWidget {

    private RotateAnimation rotateAnimation;
    private ImageView loadingImage;


    public LetvLoadingWidget(Context context) {
        super(context);
        initView(context);
    }


    public LetvLoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.letv_loading_widget,
                this, true);
        loadingImage = (ImageView) rootView.findViewById(R.id.letv_load_iv);
    }


    @Override
    public void setSpeed(String speed) {

    }

    @Override
    public void startLoading() {
        // Pivots of 0.5 relative to self spin the image about its centre, so a 40 px image turns
        // about (20, 20).
        rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // One turn per 1000 ms, and linear timing keeps the speed even with no pause where turns
        // join.
        rotateAnimation.setDuration(1000);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // setAnimation attaches the rotation to the image, and start makes it begin from the next
        // drawing pass.
        loadingImage.setAnimation(rotateAnimation);
        rotateAnimation.start();
    }
}
