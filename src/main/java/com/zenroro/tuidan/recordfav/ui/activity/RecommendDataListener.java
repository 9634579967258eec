/*
 * Receives topic list results and operate replies for the topics area. onSubscribeList either
 * appends a page to the active adapter, when isFromCache is set, or replaces the data. When
 * replacing, it starts loading recommendations and shows the title and the list that matches edit
 * mode. onOperateResponse clears the busy flags. On code 1, type 8 restores focus and type 9
 * leaves edit mode and clears the data so only the empty text and recommendations remain.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.View;

import java.util.List;

import com.common.dev.util.Logger;
import com.zenroro.tuidan.vdanList.data.ListListener;
import com.zenroro.tuidan.vdanList.data.VdanList;

 class RecommendDataListener implements ListListener {
    RecommendDataListener(SubscribeListActivity activity) {
        this.activity = activity;
    }

    final SubscribeListActivity activity;

        @Override
        public void onSubscribeList(List vDanLists) {
            activity.isLoadingTuiJi = false;
            // isFromCache marks a page append. It is cleared before the result is appended to
            // whichever adapter is active.
            if (activity.isFromCache) {
                activity.isFromCache = false;
                activity.hideLoading();
                if (vDanLists != null && vDanLists.size() > 0) {
                    // In edit mode with no edit adapter, the page goes to tuiJiAdapter instead.
                    if (activity.isEditMode && activity.tuiJiEditAdapter!=null) {
                        activity.tuiJiEditAdapter.appendItems(vDanLists);
                    } else if(activity.tuiJiAdapter!=null){
                        activity.tuiJiAdapter.appendItems(vDanLists);
                    }
                    // The logged size is that of tuiDanList, which an append does not replace.
                    Logger.info("url result vDanLists size="+activity.tuiDanList.size());
                }
            } else {
                // Without isFromCache the result replaces the current data instead of being
                // appended. The first topics page ends the loading chain that started with the
                // subscribed lists; the recommended topics load next.
                activity.loadRecommend();
                Logger.info("loadRecommandOrder " +
                        "推辑数据加载完成 vDanLists="+vDanLists);
                if (vDanLists != null && vDanLists.size() > 0) {
                    activity.categoryTitleText.setText("已订的辑");
                    // The same list object is handed to whichever adapter matches the mode.
                    activity.tuiDanList = vDanLists;
                    activity.setVisibilityCompat(activity.tuiJiTitleLayout, true, View.VISIBLE);
                    if (activity.isEditMode) {
                        activity.initTuiJiEdit();
                        // The edit adapter is checked for null only after initTuiJiEdit runs.
                        if (activity.tuiJiEditAdapter != null) {
                            activity.tuiJiEditAdapter.setItems(activity.tuiDanList);
                        }
                        activity.setVisibilityCompat(activity.tuiJiEditRecycler, true, View.VISIBLE);
                        activity.setVisibilityCompat(activity.tuiJiRecycler, false, View.GONE);
                    } else {
                        activity.tuiJiAdapter.setItems(activity.tuiDanList);
                        activity.setVisibilityCompat(activity.tuiJiEditRecycler, false, View.GONE);
                        activity.setVisibilityCompat(activity.tuiJiRecycler, true, View.VISIBLE);
                    }
                    // Without records the topics move to the top, and focus goes into the first
                    // topic's horizontal list with flag 9877 after 100 ms.
                    if (!activity.hasItems(activity.tuiDanAdapter)) {
                        //如果没有记录数据，则重置列表顶部高度
                        activity.refreshLayout();
                        // 订阅标题在最顶部位置
                        activity.setTopMargin(activity.tuiJiTitleLayout, 0);
                        activity.focusDelayed(activity.tuiJiRecycler,
                                9877,
                                100);

                    }
                } else {
                    Logger.info("loadRecommandOrder" +
                            " 加载推荐订阅的数据");
                    // 没有订阅数据时隐藏订阅标题并收起其高度
                    if (activity.focusManager != null && activity.tuiJiTitleLayout != null) {
                        // Example: a container of 2000 and a title of 80 give a new top offset of
                        // 1920.
                        int topTotalHeight = activity.focusManager.getMeasuredHeight() - activity.tuiJiTitleLayout.getMeasuredHeight();
                        activity.setTopOffset(activity.focusManager, topTotalHeight);
                        activity.setVisibilityCompat(activity.tuiJiTitleLayout, false, View.GONE);
                    }
                }
            }
        }

        @Override
        public void onOperateResponse(String result, int code, int type) {
            activity.isLoadingTuiJi = false;
            activity.isDeleting = false;
            activity.hideLoading();
            // Any code other than 1 only clears the flags and hides loading.
            if (1 == code) {
                switch (type) {
                    case 8:
                        activity.restoreFocus();
                        break;

                    case 9:
                        // Type 9 is the operate that ToggleEditClickListener sends. A success here
                        // resets the page to the empty state.
                        activity.isEditMode = false;
                        if (activity.focusManager != null) {
                            activity.focusManager.smoothScrollTo(0);
                        }
                        activity.tuiJiAdapter.setItems((List) null);
                        activity.tuiDanAdapter.setModel((VdanList) null);
                        activity.setVisibilityCompat(activity.tuiDanRootView, false, View.GONE);
                        activity.setVisibilityCompat(activity.tuiJiTitleLayout, false, View.GONE);
                        activity.setVisibilityCompat(activity.emptyText, true, View.VISIBLE);
                        activity.setVisibilityCompat(activity.recommendLayout,
                                activity.hasItems(activity.recommendAdapter), View.VISIBLE);
                        // The offset goes back to pendingOffset and the recommend block sits below
                        // emptyText. Focus then moves to the recommend list with flag 9879.
                        activity.setTopOffset(activity.focusManager, activity.pendingOffset);
                        activity.setTopMargin(activity.recommendLayout, activity.measureHeight(activity.emptyText));
                        activity.focusDelayed(activity.recommendRecycler,
                                9879,
                                100);
                        break;

                    default:
                        break;
                }
            }
        }
    }
