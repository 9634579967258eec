/*
 * A focusable home tab built from an image frame, a shadow image and a title. setupAnimations
 * prebuilds two mirrored animator sets that enlarge the frame and shift it upward, or restore it.
 * setIsSelect plays one of them and switches the shadow and title styling to match. initView must
 * inflate the layout before setupAnimations runs, because the animators target imageFrame.
 */
package com.zenroro.tuidan.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.dev.autofitviews.FrameLayout;
import com.common.dev.util.AutoFitUtils;
import com.zenroro.tuidan.R;

public class HomeTabView extends FrameLayout {

    private FrameLayout imageFrame;
    private ImageView shadowImage;
    private TextView titleText;
    private AnimatorSet selectAnimator;
    private AnimatorSet deselectAnimator;
    /**
     * Width grows slightly more than height: 1.122 against 1.118.
     */
    private float largeScale = 1.122f;
    private float smallScale = 1.118f;
    private int animDuration = 400;

    public HomeTabView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.ly_home_tab, this);
        imageFrame = (FrameLayout) findViewById(R.id.fl_img);
        shadowImage = (ImageView) findViewById(R.id.img_shadow);
        titleText = (TextView) findViewById(R.id.txt_title);
        setFocusable(true);
        setupAnimations();
    }

    public void setupAnimations() {
        selectAnimator = new AnimatorSet();
        // The offset is (1 - 1.118) / 2 = -0.059 times the fitted 127. If fitSize returns 127,
        // that is about -7.5 pixels, an upward shift.
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(imageFrame, "translationY", 0, (float) ((1 - smallScale) / 2) * AutoFitUtils.fitSize(getContext(), 127));
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(imageFrame, "scaleX", 1, largeScale);
        ObjectAnimator objectAnimatorH = ObjectAnimator.ofFloat(imageFrame, "scaleY", 1, smallScale);
        selectAnimator.play(objectAnimatorY).with(objectAnimatorX).with(objectAnimatorH);
        selectAnimator.setDuration(animDuration);

        deselectAnimator = new AnimatorSet();
        // Same offset as the select set, played back to 0.
        ObjectAnimator objectAnimatorY1 = ObjectAnimator.ofFloat(imageFrame, "translationY", (float) ((1 - smallScale) / 2) * AutoFitUtils.fitSize(getContext(), 127), 0);
        ObjectAnimator objectAnimatorX1 = ObjectAnimator.ofFloat(imageFrame, "scaleX", largeScale, 1);
        ObjectAnimator objectAnimatorH1 = ObjectAnimator.ofFloat(imageFrame, "scaleY", smallScale, 1);
        deselectAnimator.play(objectAnimatorY1).with(objectAnimatorX1).with(objectAnimatorH1);
        deselectAnimator.setDuration(animDuration);
    }

    /**
     * Each set starts from fixed values, not the frame's current ones. Repeating a call or
     * interrupting a running set makes the frame jump to that start before animating.
     */
    public void setIsSelect(boolean isSelect) {
        if (isSelect) {
            selectAnimator.start();
            shadowImage.setVisibility(View.VISIBLE);
            // setTextSize with a bare float uses scaled pixels, 26 when selected and 20 otherwise.
            // The colors are opaque white and opaque grey.
            titleText.setTextSize(26);
            titleText.setTextColor(0xffffffff);
        } else {
            deselectAnimator.start();
            shadowImage.setVisibility(View.INVISIBLE);
            titleText.setTextSize(20);
            titleText.setTextColor(0xffb0b0b0);
        }
    }
}
