/*
 * Stores the like, unlike and subscribe counters of a video record. syncRecord merges a record
 * with the stored copy on a cached thread pool and reports back through RecordCallback.
 * updateRecordField sets one counter and saves right away on the calling thread.
 */
package com.zenroro.tuidan.details.history;

import com.common.dev.base.AppContext;
import com.common.dev.player.model.RecodeDatabase;
import com.common.dev.player.model.VdStatus;
import com.common.dev.util.ThreadPools;

/**
 * 历史管理
 */
public class HistoryUtils {

    public static void syncRecord( VdStatus vdStatus, RecordCallback listener) {
        ThreadPools.executeCached(new RecordSyncTask(vdStatus,listener));
    }

    // field: 0 喜欢, 1 不喜欢, 2 订阅
    public static void updateRecordField(VdStatus recode, int field, int recordState){
        if (recode != null) {
            switch (field) {
                case 0:
                    recode.likeCount = recordState;
                    break;
                case 1:
                    recode.unlikeCount = recordState;
                    break;
                case 2:
                    // Only the subscribe count is floored at 0: -1 stores 0, while like and unlike
                    // take the value as given. An unknown field number still saves the record
                    // unchanged.
                    recode.subscribeCount = Math.max(0, recordState);
                    break;
            }
            RecodeDatabase.getInstance(AppContext.getContext()).saveLiveSubscribe(recode);
        }
    }

}
