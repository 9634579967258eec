/*
 * Handles subscribe results for a topic. A result of 1 with type 7 marks the topic subscribed,
 * logs a subscribe event when listTitle is non-empty, and updates the button; type 8 marks it
 * unsubscribed. Any other result or type changes nothing, and onSubscribeList ignores its list.
 */
package com.zenroro.tuidan.vdanList;

import android.text.TextUtils;

import com.common.dev.util.Logger;
import com.zenroro.tuidan.util.AnalyticsUtil;
import com.zenroro.tuidan.vdanList.data.ListListener;

import java.util.List;

class TopicSubscribeCallback implements ListListener {
    final TopicActivity activity;

    TopicSubscribeCallback(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribeList(List categories) {
    }

    @Override
    public void onOperateResponse(String cid, int subscribeResult, int resultType) {
        Logger.info("data=" + subscribeResult);
        if (1 == subscribeResult) {
            switch (resultType) {
                case 7:
                    this.activity.subscribed = true;
                    // The analytics event is skipped for an empty title, but the flag and the
                    // button update still happen.
                    if (!TextUtils.isEmpty(this.activity.listTitle)) {
                        AnalyticsUtil.logEvent(this.activity.getApplicationContext(), "t_topic_subscribe_count", activity.listTitle);
                    }
                    this.activity.updateSubscribeButton();
                    return;
                case 8:
                    this.activity.subscribed = false;
                    this.activity.updateSubscribeButton();
                    return;
            }
        }
    }
}
