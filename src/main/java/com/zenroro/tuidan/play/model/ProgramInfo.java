package com.zenroro.tuidan.play.model;

/** One quality of an episode: its play link, quality number (1 lowest) and name. */
public class ProgramInfo {
    public String url;
    public int type;
    public String name;
}
