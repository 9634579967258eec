/*
 * Applies freshly loaded entries to SubscribeListActivity and lays out its stacked tuidan, tuiji
 * and recommend blocks. It hides loading, refreshes the layout and fills the recommend adapter. It
 * then picks a case by which of tuidan and tuiji have items. Each case yields initOffset, the top
 * of recommendLayout, and offset, the container height, and a zero in either leaves that value
 * untouched. When isDataReady is true it posts LayoutHeightTask with a delay argument of 10 to
 * measure again.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.View;

import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.player.core.ArgsRunnable;

class LoadDataTask extends ArgsRunnable {
    /**
     * The LoadDataRunnable that posted this task, through which the activity is reached.
     */
    final LoadDataRunnable owner;
    LoadDataTask(LoadDataRunnable o,Object... args) {
        super(args);
        owner =o;
    }

    @Override
    public void run() {
        int offset;
        int initOffset;
        owner.activity.hideLoading();
        // 根据当前把列表显示出来...
        owner.activity.refreshLayout();
        // 添加数据源
        if ( owner.activity.recommendRecycler != null &&  owner.activity.tuiDanEntries != null
                &&  owner.activity.tuiDanEntries.size() > 0 &&  owner.activity.recommendAdapter != null) {
            // The recommend list is filled only when the recycler and adapter exist and the
            // entries are non-empty. A null or empty result leaves the adapter as it was.
            owner.activity.showEmptyView(false);
             owner.activity.recommendAdapter.setShowDelete(false);
             owner.activity.recommendAdapter.setItems( owner.activity.tuiDanEntries);
             owner.activity.recommendAdapter.notifyItemInserted(0);
        }
        if (!owner.activity.hasItems(owner.activity.tuiDanAdapter) &&
                !owner.activity.hasItems(owner.activity.tuiJiAdapter)) {//都显示不出来
            owner.activity.setVisibilityCompat(owner.activity.recommendLayout, owner.activity.hasItems(owner.activity.recommendAdapter), View.VISIBLE);
            // With no upper block to hold focus, focus is sent to the recommend list.
            owner.activity.focusDelayed(owner.activity.recommendRecycler, 9879, 100);
            owner.activity.setVisibilityCompat(owner.activity.emptyText, true, View.VISIBLE);
            // With neither upper block, the empty text sits above recommend and the scroll keeps
            // its base screenHeight.
            offset = owner.activity.screenHeight;
            initOffset = owner.activity.measureHeight(owner.activity.emptyText);
        } else if (!owner.activity.hasItems(owner.activity.tuiDanAdapter) &&
                owner.activity.hasItems(owner.activity.tuiJiAdapter)) {//只显示了推剧
            // When tuijiAdapter.getItemCount() is 1, the first item plus content padding is used. Example:
            // 400 plus padding 20 gives top 420, and a 600 recommend layout makes offset 1020.
            if (owner.activity.tuiJiAdapter.getItemCount() == 1 && owner.activity.tuiJiRoot != null) {
                // The first row plus padding stands for the whole tuiji block, so recommend sits
                // right under a single row.
                initOffset = owner.activity.getFirstItemHeight(owner.activity.tuiJiRecycler) + owner.activity.tuiJiRoot.getPaddingTop();
                offset = initOffset + owner.activity.measureHeight(owner.activity.recommendLayout);
                owner.activity.setVisibilityCompat(owner.activity.recommendLayout
                        , owner.activity.hasItems(owner.activity.recommendAdapter), View.VISIBLE);
            } else {
                // With more than one tuiji row, or no tuiji root, the full tuiji root height is
                // used. Example: a root of 900 and recommend of 600 give offset 1500 and
                // initOffset 900.
                offset = owner.activity.measureHeight(owner.activity.tuiJiRoot) + owner.activity.measureHeight(owner.activity.recommendLayout);
                initOffset = owner.activity.measureHeight(owner.activity.tuiJiRoot);
                // Out of touch mode recommend is INVISIBLE (it keeps its layout space) until DOWN on
                // the last topic shows it, so RecyclerScrollListener refocuses the topic rows.
                owner.activity.setVisibilityCompat(owner.activity.recommendLayout, owner.activity.hasItems(owner.activity.recommendAdapter), owner.activity.recommendLayout.isInTouchMode() ? View.VISIBLE : View.INVISIBLE);
            }
        } else if (owner.activity.hasItems(owner.activity.tuiDanAdapter) &&
                !owner.activity.hasItems(owner.activity.tuiJiAdapter)) {//只显示了推单
            // Example: tuidan 300 and recommend 500 give offset 800 and initOffset 300.
            int tuidanHeight = owner.activity.measureHeight(owner.activity.tuiDanRootView);
            offset = owner.activity.measureHeight(owner.activity.recommendLayout)
                    + tuidanHeight;
            initOffset = owner.activity.measureHeight(owner.activity.tuiDanRootView);
            owner.activity.setVisibilityCompat(owner.activity.recommendLayout, owner.activity.hasItems(owner.activity.recommendAdapter), View.VISIBLE);
        } else if (owner.activity.hasItems(owner.activity.tuiDanAdapter) &&
                owner.activity.hasItems(owner.activity.tuiJiAdapter)) {//都显示了出来..
            if (owner.activity.tuiJiAdapter.getItemCount() == 1 && owner.activity.tuiJiRoot != null) {
                // Example: tuidan 300, a first tuiji row of 400 and padding 20 give initOffset
                // 720, and recommend 500 makes offset 1220.
                initOffset = owner.activity.measureHeight(owner.activity.tuiDanRootView)
                        + owner.activity.getFirstItemHeight(owner.activity.tuiJiRecycler)
                        + owner.activity.tuiJiRoot.getPaddingTop();
                offset = owner.activity.measureHeight(owner.activity.recommendLayout) + initOffset;
            } else {
                // Both blocks with several tuiji rows set nothing here and rely on
                // LayoutHeightTask for the sizes, which runs only when isDataReady is true.
                offset = 0;
                initOffset = 0;
            }
            owner.activity.setVisibilityCompat(owner.activity.recommendLayout, owner.activity.hasItems(owner.activity.recommendAdapter), owner.activity.recommendLayout.isInTouchMode() ? View.VISIBLE : View.INVISIBLE);
        } else {
            initOffset = 0;
            offset = 0;
        }
        if (initOffset != 0) {
            owner.activity.setTopOffset(owner.activity.recommendLayout, initOffset);
        }
        if (offset != 0) {
            owner.activity.setViewHeight(owner.activity.focusManager, offset);
        }
        // When isDataReady is false the second measuring pass is skipped and the values above
        // stand.
        if (owner.activity.isDataReady()) {
            DelayedTaskRunner.post(new LayoutHeightTask(this), 10L);
        }
    }
}
