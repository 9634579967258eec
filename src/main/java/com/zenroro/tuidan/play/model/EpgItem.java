package com.zenroro.tuidan.play.model;

/** One programme of a channel's guide, from start to end (ms). */
public class EpgItem {
    public long start;
    public long end;
    public String title;
}
