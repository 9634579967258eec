/*
 * Completes the category list's fold. It hands focus to the right-hand area, clears the animating
 * flag so a new fold or unfold can start, and makes the category list unfocusable so D-pad moves
 * cannot land back on it.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;
import com.common.dev.util.Logger;

class FoldAnimListener extends AnimatorListenerAdapter {
    final RecordFavActivity activity;
    /**
     * 分类列表收起的动画监听器
     */
    FoldAnimListener(RecordFavActivity activity){
        this.activity=activity;
    }
    @Override
    public void onAnimationEnd(Animator animation) {

        Logger.debugWithTag(RecordFavActivity.TAG, "mFoldAnimListener onAnimationEnd");
        // 右边区域获取焦点，分类不获取焦点
        activity.focusOnList = true;
        activity.animating = false;
        activity.onSwipe(false);
        activity.recyclerView.setFocusable(false);
    }
}
