/*
 * Implements LoginMarker with no members of its own beyond holding the activity.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import com.zenroro.tuidan.recordfav.account.LoginMarker;

class RecordFavCallbackHolder implements LoginMarker {
    final RecordFavActivity activity;
    RecordFavCallbackHolder(RecordFavActivity aa){
        activity=aa;
    }
}
