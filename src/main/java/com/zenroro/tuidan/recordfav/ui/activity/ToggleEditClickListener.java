/*
 * On confirm it sends operate type 9 through tuiDanModel when one is present. It also sets
 * isEditMode to true if it was false, so this listener never turns the flag off.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.View;

import com.zenroro.tuidan.recordfav.dialog.ConfirmClickListener;

class ToggleEditClickListener implements ConfirmClickListener {
    final SubscribeListActivity activity;

    ToggleEditClickListener(SubscribeListActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onConfirmClick(View v) {
            if (activity.tuiDanModel != null) {
                activity.tuiDanModel.sendOperate(null, 9);
            }
            if (!activity.isEditMode) {
                activity.isEditMode = !activity.isEditMode;
            }
        }
    }
