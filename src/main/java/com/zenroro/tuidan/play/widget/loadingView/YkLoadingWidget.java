/*
 * Rotates an image endlessly: initView builds the animator once, bound to the image, and
 * startLoading only starts it, so repeated calls reuse one animator.
 */
package com.zenroro.tuidan.play.widget.loadingView;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.common.dev.autofitviews.FrameLayout;
import com.zenroro.tuidan.R;

public class YkLoadingWidget extends FrameLayout implements LoadingWidget {

    private ImageView loadingImage;
    private ObjectAnimator rotationAnimator;


    public YkLoadingWidget(Context context) {
        // Routing through the two-argument constructor runs initView exactly once.
        this(context, null);
    }

    public YkLoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.yk_load_widget, this, true);
        loadingImage = (ImageView) rootView.findViewById(R.id.img_loading);
        // Ending at 359 keeps the last frame distinct from the 0-degree first frame, so no
        // position shows twice per loop.
        rotationAnimator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0f, 359f);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        // Linear timing at 500 ms per turn moves the image 0.72 degrees per millisecond.
        rotationAnimator.setDuration(500);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);

    }

    @Override
    public void setSpeed(String speed) {

    }

    @Override
    public void startLoading() {
        if (rotationAnimator != null) {
            rotationAnimator.start();
        }
    }
}
