/*
 * Callback for one loaded page of channel topics. It remembers which row index and which
 * horizontal adapter asked for the page, then hands the result to a DataMergeRunnable.
 */
package com.zenroro.tuidan.vdanList.adapter;

import com.common.dev.http.DelayedTaskRunner;
import com.zenroro.tuidan.vdanList.data.TopicByChannelListener;
import com.zenroro.tuidan.vdanList.data.TopicChannelBean;

class DataLoadedListener implements TopicByChannelListener {
    final VerticalAdapter verticalAdapter;
    final int index;
    final HorizontalItemAdapter horizontalAdapter;

    DataLoadedListener(VerticalAdapter verticalAdapter, int index, HorizontalItemAdapter horizontalAdapter) {
        this.verticalAdapter = verticalAdapter;
        this.index = index;
        this.horizontalAdapter = horizontalAdapter;
    }

    @Override
    public void onChannelTopics(TopicChannelBean channel) {
        // Clears the shared loading flag at once, before the merge runs, so LoadMoreHandler can
        // start another request.
        this.verticalAdapter.loading = false;
        DelayedTaskRunner.post(new DataMergeRunnable(this, channel));
    }
}
