/*
 * Makes a figure bounce and spin: initView finds the image, and each startLoading runs a vertical
 * bounce and an endless turn together as one set, cancelling any set left from an earlier call.
 */
package com.zenroro.tuidan.play.widget.loadingView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.common.dev.autofitviews.FrameLayout;
import com.common.dev.autofitviews.ImageView;
import com.common.dev.util.AutoFitUtils;
import com.zenroro.tuidan.R;

/**
 * 人物上下跳，并且旋转。
 */
public class SouhuLoadingWidget extends FrameLayout implements LoadingWidget{
    private ImageView loadingImage;
    private AnimatorSet animatorSet;
    public SouhuLoadingWidget(Context context) {
        super(context);
        initView(context);
    }

    public SouhuLoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.souhu_loading_widget,
                this, true);
        loadingImage = (ImageView) rootView.findViewById(R.id.sou_loading_iv);
    }

    @Override
    public void setSpeed(String speed) {

    }

    @Override
    public void startLoading() {
        // A negative translationY moves the view up, here by the pixel value AutoFitUtils gives
        // for 42.
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(loadingImage, "translationY",
                0f, -AutoFitUtils.dpToPx(getContext(), 42));
        translationAnim.setDuration(300);
        translationAnim.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE sends it back down, so one full up-and-down bounce takes 2 x 300 = 600 ms.
        translationAnim.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(loadingImage, "rotation", 0f, 360f);
        // One turn takes 500 ms under the default accelerate-decelerate interpolator, so each turn
        // eases in and out.
        rotationAnim.setDuration(500L);
        rotationAnim.setRepeatCount(ValueAnimator.INFINITE);

        // Cancelling first stops two sets from driving the same translation and rotation at once.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationAnim, rotationAnim);
        animatorSet.start();
    }
}
