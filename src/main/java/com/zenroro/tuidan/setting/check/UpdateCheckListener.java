package com.zenroro.tuidan.setting.check;

import com.zenroro.tuidan.setting.info.UpdateInfo;

/**
 * Hears the self-update check and the downloads that HomeDownloader runs.
 */
public interface UpdateCheckListener {

    /** The newer version found, or null when this one is the latest. */
    void onUpdateFound(UpdateInfo info);

    /** Download progress in percent. */
    void onProgress(long progress);

    /** The download ended; true when the file is there and its MD5 matches. */
    void onCheckDone(boolean success);
}
