package com.zenroro.tuidan.vdanList.adapter;

import static com.zenroro.tuidan.vdanList.Lists.open;
import static com.zenroro.tuidan.vdanList.Lists.screen;
import static com.zenroro.tuidan.vdanList.Lists.started;
import static com.zenroro.tuidan.vdanList.Lists.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.zenroro.tuidan.R;
import com.zenroro.tuidan.vdanList.Lists;
import com.zenroro.tuidan.vdanList.TopicActivity;
import com.zenroro.tuidan.vdanList.VDanTuiJiActivity;
import com.zenroro.tuidan.vdanList.data.TopicBean;
import com.zenroro.tuidan.vdanList.data.TopicChannelBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VDanTuiJiActivityTest {

    @Test
    public void channelRowsPageTheirTopicsTenAtATimeAndOpenThem() throws Exception {
        VDanTuiJiActivity a = open(VDanTuiJiActivity.class);
        RecyclerView rows = a.findViewById(R.id.vertical_recycler_view);
        VerticalAdapter channels = (VerticalAdapter) rows.getAdapter();
        until(() -> channels.getItemCount() > 0);
        // one row per channel that has topics; a row starts with its first ten
        assertEquals(7, channels.getItemCount());
        TopicChannelBean films = (TopicChannelBean) channels.data.get(0);
        assertEquals("电影", films.cname);
        assertEquals(10, films.topics.size());
        assertEquals(11, films.totalResults);

        RecyclerView row = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.horizontal_recycler);
        row.scrollToPosition(6);
        Lists.settle();
        // RIGHT on the fourth item from the end of the row asks for the next ten
        View seventh = row.findViewHolderForAdapterPosition(6).itemView;
        seventh.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        until(() -> films.topics.size() == 11);
        assertEquals(11, row.getAdapter().getItemCount());
        assertEquals(2, films.currPage);

        View first = rows.findViewHolderForAdapterPosition(1).itemView;
        RecyclerView dramas = first.findViewById(R.id.horizontal_recycler);
        dramas.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent topic = started();
        assertEquals(TopicActivity.class.getName(), screen(topic));
        assertEquals(2, topic.getIntExtra("extar_type", -1));
        assertEquals(((TopicBean) ((TopicChannelBean) channels.data.get(1)).topics.get(0)).topicId,
                topic.getStringExtra("vdan_topic_id"));
    }
}
