package com.common.dev.record.data;

/** A command from the phone for the player: type 1 start, 2 pause, 3 seek to position (ms). */
public class PlayCommand {
    public int type;
    public long position;
}
