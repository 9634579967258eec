package com.zenroro.tuidan.play.model;

/** What the player was asked to play: a page address, its episode number, title and position. */
public class PlayRequest {
    public String url;
    public String setNum;
    public String title;
    public boolean autoPlay;
    public String site;
    public long seekPosition;
    public String extra;

    public PlayRequest(String url, String setNum, String title, boolean autoPlay, String site, long seekPosition,
                       String extra) {
        this.url = url;
        this.setNum = setNum;
        this.title = title;
        this.autoPlay = autoPlay;
        this.site = site;
        this.seekPosition = seekPosition;
        this.extra = extra;
    }
}
