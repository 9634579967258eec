/*
 * Receives one channel page, or null when none could be parsed.
 */
package com.zenroro.tuidan.vdanList.data;

public interface TopicByChannelListener {

    public void onChannelTopics(TopicChannelBean channel);
}
