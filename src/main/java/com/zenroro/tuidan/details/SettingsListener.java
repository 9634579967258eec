package com.zenroro.tuidan.details;

import java.util.List;

/**
 * What the settings panel shows and changes: the play qualities of the current episode, the play
 * (picture) mode and the decoder (100 the system player, 101 the other one).
 */
public interface SettingsListener {
    List getQualityNames();

    String getCurrentQualityName();

    String getPlayModeName();

    void setPlayMode(int mode);

    void selectQuality(String name);

    void setDecodeType(int type);

    int getDecodeType();
}
