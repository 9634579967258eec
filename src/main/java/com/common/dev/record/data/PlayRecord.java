package com.common.dev.record.data;

/** The play state that the player reports each second: what plays, where and whether. */
public class PlayRecord {
    public String uuid;
    public String source;
    public long duration;
    public long progress;
    public boolean playing;
    public int index;
    public int total;
}
