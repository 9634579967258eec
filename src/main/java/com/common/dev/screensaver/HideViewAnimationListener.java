package com.common.dev.screensaver;

import android.view.View;
import android.view.animation.Animation;

import com.common.dev.animation.SimpleAnimationListener;

/**
 * 隐藏动画监听器。
 * 动画结束后将视图设为 GONE。
 */
class HideViewAnimationListener extends SimpleAnimationListener {
    private final ScreenSaverActivity activity;
    private final View view;

    HideViewAnimationListener(ScreenSaverActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view stays visible while the animation runs and becomes GONE only when it ends.
        super.onAnimationEnd(animation);
        view.setVisibility(View.GONE);
    }
}
