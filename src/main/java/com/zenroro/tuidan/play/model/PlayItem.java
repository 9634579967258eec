package com.zenroro.tuidan.play.model;

import java.util.List;

/** A live channel: its stream address, id, name, number and programme guide. */
public class PlayItem {
    public String url;
    public int channelId;
    public String channelName;
    public int channelNo;
    public List<EpgItem> epgList;
}
