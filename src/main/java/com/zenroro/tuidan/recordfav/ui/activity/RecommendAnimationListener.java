/*
 * When the edit toggle animation ends, it shows the topics list or its edit list according to
 * activity.isEditMode. It then refreshes the layout and, 100 ms later, posts a LayoutRefreshTask
 * that works out the heights through this listener.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.View;
import android.view.animation.Animation;

import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.util.Logger;

/**
 * 动画结束后切换订阅列表与推荐列表
 */
 class RecommendAnimationListener
        implements Animation.AnimationListener {
    final SubscribeListActivity activity;

    RecommendAnimationListener(SubscribeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // animating is set to true when the animation ends, not when it starts.
        activity.animating = true;
        // 编辑模式下显示推荐列表，否则显示订阅列表
        activity.setVisibilityCompat(activity.tuiJiRecycler,
                activity.hasItems(activity.tuiJiAdapter), activity.isEditMode ? View.GONE : View.VISIBLE);
        activity.setVisibilityCompat(activity.tuiJiEditRecycler,
                activity.hasItems(activity.tuiJiEditAdapter),
                activity.isEditMode ? View.VISIBLE : View.GONE);
        activity.refreshLayout();
        // The heights are measured 100 ms after refreshLayout, not right away.
        DelayedTaskRunner.postDelayed(new LayoutRefreshTask(this), 100L);

        // With no record data tuiDanRootView is hidden and focus moves to the recommend list with
        // flag 9878.
        if (!activity.hasItems(activity.tuiDanAdapter)) {
            Logger.info("refreshTuiJiUI() 推单没有数据");
            activity.hideView(activity.tuiDanRootView);
            activity.focusDelayed(activity.tuiJiEditRecycler,
                    9878,
                    100);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
