package com.common.dev.record.manager;

import com.common.dev.record.data.PlayCommand;

/** Hears the phone's commands for the player (PlayRecordManager.addListener). */
public abstract class PlayRecordListener {
    public abstract void onCommand(PlayCommand command);
}
