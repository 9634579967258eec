/*
 * Reads whether topicId is subscribed into the activity's subscribed flag, then posts
 * TopicRefreshTask to update the subscribe button from it.
 */
package com.zenroro.tuidan.vdanList;

import com.common.dev.http.DelayedTaskRunner;

class TopicPrepareTask implements Runnable {
    final TopicActivity activity;

    TopicPrepareTask(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.subscribed = this.activity.pageLoader.isOrdered(this.activity.topicId);
        DelayedTaskRunner.post(new TopicRefreshTask(this));
    }
}
