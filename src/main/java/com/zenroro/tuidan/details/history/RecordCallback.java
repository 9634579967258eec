/*
 * Gets the merged record through SyncNotifyTask after a sync, even when nothing was written.
 */
package com.zenroro.tuidan.details.history;

import com.common.dev.player.model.VdStatus;

public interface RecordCallback {
    void onRecordSaved( VdStatus status );
}
