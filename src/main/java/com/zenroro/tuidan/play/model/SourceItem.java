package com.zenroro.tuidan.play.model;

/**
 * One episode of what plays: uuid names the list it belongs to (a history row per list), title
 * is the list's; index is its number (from 1) of total, url its page and name its own.
 */
public class SourceItem {
    public String uuid;
    public int index;
    public int total;
    public String url;
    public String title;
    public String name;
}
