/*
 * Click handler for a topic item: it records a stat through the adapter, then opens TopicActivity
 * with the topic's id and show type.
 */
package com.zenroro.tuidan.vdanList.adapter;

import android.content.Intent;
import android.view.View;

import com.zenroro.tuidan.vdanList.TopicActivity;
import com.zenroro.tuidan.vdanList.data.TopicBean;

class TopicOpenListener implements View.OnClickListener {
    final HorizontalItemAdapter adapter;
    final TopicBean topic;

    TopicOpenListener(HorizontalItemAdapter horizontalItemAdapter, TopicBean topic) {
        this.adapter = horizontalItemAdapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View view) {
        this.adapter.openTopic(topic.title);
        Intent intent = new Intent(this.adapter.context, TopicActivity.class);
        // The type extra is fixed at 2 for every topic opened from this list.
        intent.putExtra("extar_type", 2);
        intent.putExtra("vdan_topic_id", topic.topicId);
        intent.putExtra("vdan_topic_show_type", topic.type);
        this.adapter.context.startActivity(intent);
    }
}
