/*
 * Loads the recommend entries from tuiDanModel into the activity, clears isLoadingRecommend, then
 * posts LoadDataTask through DelayedTaskRunner to apply them to the views.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import com.common.dev.http.DelayedTaskRunner;

class LoadDataRunnable implements Runnable {
    final SubscribeListActivity activity;
    LoadDataRunnable(SubscribeListActivity a){
        activity=a;
    }
    @Override
    public void run() {
        // 获取数据之后进行一次提交
        activity.tuiDanEntries =  activity.tuiDanModel.loadRecommendList();
        activity.isLoadingRecommend = false;
        DelayedTaskRunner.post(new LoadDataTask(this));
    }
}
