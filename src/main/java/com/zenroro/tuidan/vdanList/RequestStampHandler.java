/*
 * Handler callback that starts the two kinds of list request, each tagged with a fresh server-time
 * stamp that later result tasks compare against. Message what 256 stamps lastLoadTime and requests
 * a grid page for arg1. What 257 stamps lastClickTime, shows loading, and requests categories
 * using the titie and cid strings from the message bundle.
 */
package com.zenroro.tuidan.vdanList;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.common.dev.location.LocationLookup;
import com.common.dev.util.Logger;

class RequestStampHandler implements Handler.Callback {
    final VDanListActivity activity;

    RequestStampHandler(VDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 256: {
                activity.lastLoadTime = LocationLookup.getServerTime(activity.activityContext);
                Logger.debugWithTag("jdoe", "mGridRequestStamp = " + activity.lastLoadTime);
                activity.requestPageOfType(true, message.arg1, activity.lastLoadTime);
                break;
            }
            case 257: {
                activity.lastClickTime = LocationLookup.getServerTime(activity.activityContext);
                Logger.debugWithTag(VDanListActivity.TAG, "mListRequestStamp = " + activity.lastClickTime);
                Bundle bundle = message.getData();
                activity.showLoading();
                activity.menuRepository.requestCategories(bundle.getString("titie"), bundle.getString("cid"), activity.dataCallback, activity.lastClickTime);
                break;
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
