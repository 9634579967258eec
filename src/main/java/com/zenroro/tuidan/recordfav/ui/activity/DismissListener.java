/*
 * When a dialog closes, shows the current fragment's content again, but only if focus was on the
 * right-hand list.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.content.DialogInterface;

class  DismissListener implements DialogInterface.OnDismissListener {
      final RecordFavActivity activity;
        DismissListener(RecordFavActivity activity){
            this.activity=activity;
        }
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Nothing happens when there is no current fragment or when focus was on the category
            // list.
            if (activity.currentFrag != null) {
                if (activity.focusOnList) {
                    activity.currentFrag.showContent();
                }
            }
        }
    }
