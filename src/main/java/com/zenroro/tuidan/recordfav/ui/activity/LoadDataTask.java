package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.View;

import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.player.core.ArgsRunnable;

/**
 * Applies the loaded recommend data, then sets the recommend top offset and scroll height
 * according to which upper blocks have content.
 */
class LoadDataTask extends ArgsRunnable {
    final LoadDataRunnable owner;
    LoadDataTask(LoadDataRunnable o,Object... args) {
        super(args);
        owner =o;
    }

    @Override
    public void run() {
        int offset;
        int initOffset;
        owner.activity.resetState();
        // 根据当前把列表显示出来...
        owner.activity.refreshLayout();
        // 添加数据源
        if ( owner.activity.recommendList != null &&  owner.activity.recommendItems != null
                &&  owner.activity.recommendItems.size() > 0 &&  owner.activity.recommendAdapter != null) {
            // The adapter is only refilled when the list is non-empty. A null or empty list keeps
            // what was shown.
            owner.activity.showEmptyView(false);
             owner.activity.recommendAdapter.setShowDelete(false);
             owner.activity.recommendAdapter.setItems( owner.activity.recommendItems);
             owner.activity.recommendAdapter.notifyItemInserted(0);
        }
        // Four cases by tuidan and tuiji content. initOffset becomes the recommend top and offset
        // the scroll height.
        if (!owner.activity.hasContent(owner.activity.tuidanSection) &&
                !owner.activity.hasContent(owner.activity.tuijiAdapter)) {//都显示不出来
            owner.activity.updateVisibility(owner.activity.recommendLayout, owner.activity.hasContent(owner.activity.recommendAdapter), View.VISIBLE);
            owner.activity.sendViewMessage(owner.activity.recommendList, 9879, 100);
            owner.activity.updateVisibility(owner.activity.loadingView, true, View.VISIBLE);
            // With neither upper block, the loading view sits above recommend and the scroll keeps
            // its base scrollOffset.
            offset = owner.activity.scrollOffset;
            initOffset = owner.activity.getViewHeight(owner.activity.loadingView);
        } else if (!owner.activity.hasContent(owner.activity.tuidanSection) &&
                owner.activity.hasContent(owner.activity.tuijiAdapter)) {//只显示了推剧
            // When tuijiAdapter.getItemCount() is 1, the first item plus content padding is used. Example:
            // 400 plus padding 20 gives top 420, and a 600 recommend layout makes offset 1020.
            if (owner.activity.tuijiAdapter.getItemCount() == 1 && owner.activity.contentView != null) {
                initOffset = owner.activity.getFirstItemHeight(owner.activity.tuidanView) + owner.activity.contentView.getPaddingTop();
                offset = initOffset + owner.activity.getViewHeight(owner.activity.recommendLayout);
                owner.activity.updateVisibility(owner.activity.recommendLayout
                        , owner.activity.hasContent(owner.activity.recommendAdapter), View.VISIBLE);
            } else {
                offset = owner.activity.getViewHeight(owner.activity.contentView) + owner.activity.getViewHeight(owner.activity.recommendLayout);
                initOffset = owner.activity.getViewHeight(owner.activity.contentView);
                // Until isDataReady, recommend is INVISIBLE, so it keeps its layout space.
                owner.activity.updateVisibility(owner.activity.recommendLayout, owner.activity.hasContent(owner.activity.recommendAdapter), owner.activity.isDataReady() ? View.VISIBLE : View.INVISIBLE);
            }
        } else if (owner.activity.hasContent(owner.activity.tuidanSection) &&
                !owner.activity.hasContent(owner.activity.tuijiAdapter)) {//只显示了推单
            // Recommend sits below the tuidan list. Example: tuidan 300 plus recommend 500 gives
            // offset 800 and top 300.
            int tuidanHeight = owner.activity.getViewHeight(owner.activity.tuidanList);
            offset = owner.activity.getViewHeight(owner.activity.recommendLayout)
                    + tuidanHeight;
            initOffset = owner.activity.getViewHeight(owner.activity.tuidanList);
            owner.activity.updateVisibility(owner.activity.recommendLayout, owner.activity.hasContent(owner.activity.recommendAdapter), View.VISIBLE);
        } else if (owner.activity.hasContent(owner.activity.tuidanSection) &&
                owner.activity.hasContent(owner.activity.tuijiAdapter)) {//都显示了出来..
            if (owner.activity.tuijiAdapter.getItemCount() == 1 && owner.activity.contentView != null) {
                initOffset = owner.activity.getViewHeight(owner.activity.tuidanList)
                        + owner.activity.getFirstItemHeight(owner.activity.tuidanView)
                        + owner.activity.contentView.getPaddingTop();
                offset = owner.activity.getViewHeight(owner.activity.recommendLayout) + initOffset;
            } else {
                // Zeros here leave the existing offsets untouched, since zero values are skipped
                // below.
                offset = 0;
                initOffset = 0;
            }
            owner.activity.updateVisibility(owner.activity.recommendLayout, owner.activity.hasContent(owner.activity.recommendAdapter), owner.activity.isDataReady() ? View.VISIBLE : View.INVISIBLE);
        } else {
            initOffset = 0;
            offset = 0;
        }
        // A zero value is not applied, so the current layout values are kept.
        if (initOffset != 0) {
            owner.activity.setTopOffset(owner.activity.recommendLayout, initOffset);
        }
        if (offset != 0) {
            owner.activity.applyOffset(owner.activity.scrollView, offset);
        }
        // Once data is ready, LayoutHeightTask runs a second measuring pass 10 ms later.
        if (owner.activity.isDataReady()) {
            DelayedTaskRunner.post(new LayoutHeightTask(this), 10L);
        }
    }
}
