/*
 * Player controller for the push player that defers hiding the "seek" panel to the details
 * controller when there is one.
 */
package com.zenroro.tuidan.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.common.dev.player.controller.PlayerController;

class PushPlayerController extends PlayerController {
    final PushPlayerActivity activity;
    boolean seekHandled = false;

    PushPlayerController(PushPlayerActivity pushPlayerActivity, Context context) {
        super(context);
        this.activity = pushPlayerActivity;
    }

    /**
     * Hiding "seek" asks the details controller to hide its controls and stores the answer in
     * seekHandled. When that answer was true, the next hidePanel call, whatever its panel name,
     * just dismisses the popup and clears the flag. Other panels, or a missing details controller,
     * use the default hiding.
     */
    @Override
    public void hidePanel(String str) {
        if (this.seekHandled) {
            this.popup.dismiss();
            this.seekHandled = false;
        } else if (!TextUtils.equals(str, "seek") || this.activity.detailsController == null) {
            super.hidePanel(str);
        } else {
            Log.d("zip", "onAnimationEnd");
            this.seekHandled = this.activity.detailsController.hideControls();
        }
    }
}
