/*
 * Runs after the animation to work out vertical spacing again, reading all state through
 * listener.activity. It adds the record block's height when there are records, the topics block, a
 * padding, and the recommend block's height when it has data. The total becomes focusManager's top
 * offset. The recommend block's top margin is set to the height above it.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.View;

import com.common.dev.player.core.ArgsRunnable;

/**
 * 刷新布局的Runnable对象
 */
 class LayoutRefreshTask extends ArgsRunnable {
     final RecommendAnimationListener listener;
    LayoutRefreshTask(RecommendAnimationListener recommendAnimationListener, Object... args) {
        super(args);
        listener = recommendAnimationListener;
    }

    @Override
    public void run() {
        int headerOffset;

        if (listener.activity.hasItems(listener.activity.tuiDanAdapter)) {
            headerOffset = listener.activity.measureHeight(listener.activity.tuiDanRootView);
        } else {
            // Without records, the recommend block is made visible here and no record height is
            // counted.
            listener.activity.setVisibilityCompat(listener.activity.recommendLayout,
                    listener.activity.hasItems(listener.activity.recommendAdapter), View.VISIBLE);
            headerOffset = 0;
        }
        // The recommend block goes below the topics block, which holds the edit row.
        headerOffset += listener.activity.measureHeight(listener.activity.tuiJiRoot);

        // Example: an edit list top margin of 20 and a title top padding of 10 give 30, which is
        // also set as the title's top offset.
        int subscribePadding = listener.activity.getTopMargin(listener.activity.tuiJiEditRecycler)
                + listener.activity.tuiJiTitleLayout.getPaddingTop();

        if (subscribePadding != 0) {
            listener.activity.setTopOffset(listener.activity.tuiJiTitleLayout, subscribePadding);
        }

        // 有推荐内容时补充推荐头部高度
        int totalHeight = (listener.activity.hasItems(listener.activity.recommendAdapter)
                ? listener.activity.measureHeight(listener.activity.recommendLayout) : 0)
                + (subscribePadding + headerOffset);

        // A total of zero leaves focusManager's offset unchanged.
        if (totalHeight != 0) {
            // 顶部留白
            listener.activity.setTopOffset(listener.activity.focusManager, totalHeight);
        }

        // Example: a record block of 300, a topics block of 500 and a padding of 30 put the
        // recommend block 830 from the top.
        listener.activity.setTopMargin(listener.activity.recommendLayout, headerOffset + subscribePadding);
    }
}
