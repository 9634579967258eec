/*
 * Second layout pass for SubscribeListActivity, posted by LoadDataTask and reaching the activity
 * through it and its LoadDataRunnable owner. It sums the tuidan, tuiji and recommend heights into
 * the container height and places recommendLayout below tuidan plus tuiji. Example: tuidan 300, a
 * first tuiji row of 400 with padding 20, and recommend 500 give a tuiji root of 420, a container
 * of 1220 and a recommend top of 720.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.View;

import com.common.dev.player.core.ArgsRunnable;
import com.common.dev.util.Logger;

class LayoutHeightTask extends ArgsRunnable {
    final LoadDataTask task;
    LayoutHeightTask(LoadDataTask t,Object... args) {
        super(args);
       task=t;
    }

    @Override
    public void run() {
        // The empty text's height is read first. It becomes the recommend top when neither tuidan
        // nor tuiji has content.
        int bottom = task.owner.activity.measureHeight(task.owner.activity.emptyText);
        int tuidanHeight;
        int tuijiHeight;
        int recommendHeight;
        int offset;
        if (task.owner.activity.hasItems(task.owner.activity.tuiDanAdapter)) {
            tuidanHeight = task.owner.activity.measureHeight(task.owner.activity.tuiDanRootView);
        } else {
            tuidanHeight = 0;
        }
        // Only the first tuiji row plus the top padding counts, so the tuiji block is sized to a
        // single row.
        tuijiHeight = task.owner.activity.getFirstItemHeight(task.owner.activity.tuiJiRecycler)
                + task.owner.activity.tuiJiRoot.getPaddingTop();
        // The sum equals the padding alone only when the first row measures 0. In that case, and
        // when the sum is 0, the tuiji root keeps its current height.
        if (tuijiHeight != 0 && tuijiHeight != task.owner.activity.tuiJiRoot.getPaddingTop()) {
            task.owner.activity.setViewHeight(task.owner.activity.tuiJiRoot, tuijiHeight);
        }
        if (task.owner.activity.hasItems(task.owner.activity.recommendAdapter)) {
            recommendHeight = task.owner.activity.measureHeight(task.owner.activity.recommendLayout);
        } else {
            recommendHeight = 0;
        }
        offset = tuijiHeight + tuidanHeight + recommendHeight;
        // A zero total leaves the container at its previous height.
        if (offset != 0)
            task.owner.activity.setViewHeight(task.owner.activity.focusManager, offset);
        Logger.info("tuidanHeight=" + tuidanHeight + ";tuijiHeight=" + tuijiHeight + ";recomHeight="
                + recommendHeight + ";totalHeight=" + offset);
        // Unlike the container height, the recommend offset is set even when it is 0.
        task.owner.activity.setTopOffset(task.owner.activity.recommendLayout, tuidanHeight + tuijiHeight);
        // With neither tuidan nor tuiji content, the base screenHeight and the empty text's top
        // override the values just set. Otherwise the empty text is hidden.
        if (!task.owner.activity.hasItems(task.owner.activity.tuiDanAdapter)
                && !task.owner.activity.hasItems(task.owner.activity.tuiJiAdapter)) {
            task.owner.activity.setViewHeight(task.owner.activity.focusManager, task.owner.activity.screenHeight);
            task.owner.activity.setTopOffset(task.owner.activity.recommendLayout, bottom);
            task.owner.activity.setVisibilityCompat(task.owner.activity.emptyText, true, View.VISIBLE);
        } else {
            task.owner.activity.setVisibilityCompat(task.owner.activity.emptyText, false, View.INVISIBLE);
        }
    }
}
