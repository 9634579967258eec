package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.View;

import java.util.List;

import com.common.dev.util.Logger;
import com.zenroro.tuidan.vdanList.data.ListListener;
import com.zenroro.tuidan.vdanList.data.VdanList;

 /**
  * Receives subscribe lists and operate responses. Both paths clear loading first.
  */
 class RecommendDataListener implements ListListener {
    RecommendDataListener(SubscribeListActivity activity) {
        this.activity = activity;
    }

    final SubscribeListActivity activity;

        @Override
        public void onSubscribeList(List vDanLists) {
            activity.loading = false;
            // pendingLoad marks a page append. It is cleared before the result is appended to
            // whichever adapter is active.
            if (activity.pendingLoad) {
                activity.pendingLoad = false;
                activity.hideLoading();
                if (vDanLists != null && vDanLists.size() > 0) {
                    if (activity.isRecommendMode() && activity.recommendAdapter!=null) {
                        activity.recommendAdapter.appendData(vDanLists);
                    } else if(activity.topicAdapter!=null){
                        activity.topicAdapter.appendData(vDanLists);
                    }
                    // The logged size is that of vdanLists, which an append does not replace.
                    Logger.info("url result vDanLists size="+activity.vdanLists.size());
                }
            } else {
                // Without pendingLoad the result replaces the current data instead of being
                // appended.
                activity.dismissLoading();
                Logger.info("loadRecommandOrder " +
                        "推辑数据加载完成 vDanLists="+vDanLists);
                if (vDanLists != null && vDanLists.size() > 0) {
                    activity.subscribedTitle.setText("已订的辑");
                    // The same list instance is handed to whichever adapter is active.
                    activity.vdanLists = vDanLists;
                    activity.updateVisibility(activity.subscribeTitle, true, View.VISIBLE);
                    // In recommend mode the recommend list shows the data and the subscribe list
                    // is hidden. Otherwise the reverse.
                    if (activity.isRecommendMode()) {
                        activity.switchToSubscribe();
                        if (activity.recommendAdapter != null) {
                            activity.recommendAdapter.setData(activity.vdanLists);
                        }
                        activity.updateVisibility(activity.recommendListView, true, View.VISIBLE);
                        activity.updateVisibility(activity.subscribeListView, false, View.GONE);
                    } else {
                        activity.topicAdapter.setData(activity.vdanLists);
                        activity.updateVisibility(activity.recommendListView, false, View.GONE);
                        activity.updateVisibility(activity.subscribeListView, true, View.VISIBLE);
                    }
                    // With no record data the subscribe title moves to the very top and focus goes
                    // to the first item's horizontal list (flag 9877).
                    if (!activity.hasData(activity.recordAdapter)) {
                        //如果没有记录数据，则重置列表顶部高度
                        activity.refreshLayout();
                        // 订阅标题在最顶部位置
                        activity.setTopMargin(activity.subscribeTitle, 0);
                        activity.postFocus(activity.subscribeListView,
                                9877,
                                100);

                    }
                } else {
                    Logger.info("loadRecommandOrder" +
                            " 加载推荐订阅的数据");
                    // 没有订阅数据时隐藏订阅标题并收起其高度
                    if (activity.scrollContainer != null && activity.subscribeTitle != null) {
                        // Example: container 900 minus title 80 gives an offset of 820.
                        int topTotalHeight = activity.scrollContainer.getMeasuredHeight() - activity.subscribeTitle.getMeasuredHeight();
                        activity.setTopOffset(activity.scrollContainer, topTotalHeight);
                        activity.updateVisibility(activity.subscribeTitle, false, View.GONE);
                    }
                }
            }
        }

        @Override
        public void onOperateResponse(String result, int code, int type) {
            // Both flags are cleared whatever the code. Only code 1 triggers any UI change.
            activity.loading = false;
            activity.operating = false;
            activity.hideLoading();
            if (1 == code) {
                switch (type) {
                    case 8:
                        activity.showEmpty();
                        break;

                    // Type 9 leaves edit mode, empties both adapters, shows the empty hint and
                    // sends focus to the recommend area.
                    case 9:
                        activity.editMode = false;
                        if (activity.scrollContainer != null) {
                            activity.scrollContainer.scrollToY(0);
                        }
                        activity.topicAdapter.setData((List) null);
                        activity.recordAdapter.setData((VdanList) null);
                        activity.updateVisibility(activity.loadingView, false, View.GONE);
                        activity.updateVisibility(activity.subscribeTitle, false, View.GONE);
                        activity.updateVisibility(activity.emptyHint, true, View.VISIBLE);
                        activity.updateVisibility(activity.recommendTitle,
                                activity.hasData(activity.recommendHeader), View.VISIBLE);
                        // The container offset falls back to the stored headerOffset, and the
                        // recommend title is placed below the empty hint.
                        activity.setTopOffset(activity.scrollContainer, activity.headerOffset);
                        activity.setTopMargin(activity.recommendTitle, activity.getViewHeight(activity.emptyHint));
                        activity.postFocus(activity.recommendFocusView,
                                9879,
                                100);
                        break;

                    default:
                        break;
                }
            }
        }
    }
