/*
 * Receives the channels parsed from a reply; the list may be empty.
 */
package com.zenroro.tuidan.vdanList.data;

import java.util.List;

public interface ChannelListListener {

    public void onChannelList(List channelList);
}
