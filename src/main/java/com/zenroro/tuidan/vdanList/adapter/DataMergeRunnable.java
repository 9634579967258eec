/*
 * Appends a newly loaded page of topics to the row's existing channel bean and tells the row's
 * adapter about the inserted range.
 */
package com.zenroro.tuidan.vdanList.adapter;

import com.zenroro.tuidan.vdanList.data.TopicChannelBean;

class DataMergeRunnable implements Runnable {
    final DataLoadedListener listener;
    final TopicChannelBean channel;

    DataMergeRunnable(DataLoadedListener dataLoadedListener, TopicChannelBean topicChannelBean) {
        this.listener = dataLoadedListener;
        this.channel = topicChannelBean;
    }

    @Override
    public void run() {
        // Skips the merge when the row index no longer fits the data list, or when either bean is
        // null.
        if(listener.verticalAdapter.data != null && listener.verticalAdapter.data.size() > listener.index) {
            TopicChannelBean current = (TopicChannelBean)listener.verticalAdapter.data.get(listener.index);
            if(current != null && channel != null) {
                // The count is read before appending. For example, with 10 items shown and 10
                // arriving, start is 10 and an inserted range of 10 items is reported.
                int start = listener.horizontalAdapter.getItemCount();
                current.topics.addAll(channel.topics);
                // Copying the paging fields makes the next loadMore ask for currPage + 1 of this
                // new page.
                current.code = channel.code;
                current.currPage = channel.currPage;
                current.totalPages = channel.totalPages;
                current.totalResults = channel.totalResults;
                listener.horizontalAdapter.notifyItemRangeInserted(start, listener.horizontalAdapter.getItemCount() - start);
            }
        }

    }
}
