/*
 * Turns DetailsActivity message codes into UI changes: 10002 shows the loading layout, 10003 hides
 * it, 10004 hides the current controller panel, 10005 fades out the time-shift guide, and 10006
 * leaves fullscreen. Other classes post these codes through activity.handler.
 */
package com.zenroro.tuidan.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.common.dev.base.AppContext;
import com.common.dev.prefs.SettingsPrefs;
import com.zenroro.tuidan.R;

class DetailsMessageHandler implements Handler.Callback {
    final DetailsActivity activity;

    DetailsMessageHandler(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10002:
                // Acts only when the layout exists and is hidden, so repeated 10002 messages do
                // not restart the animation.
                if (activity.loadingLayout != null && activity.loadingLayout.getVisibility() != View.VISIBLE) {
                    // With decoder setting 101 the loading overlay stays hidden.
                    if (101 != SettingsPrefs.getPlayerDecoder(AppContext.getContext())) {
                        activity.loadingLayout.setVisibility(View.VISIBLE);
                        activity.loadingLayout.bringToFront();
                        activity.loadingAnimation.start();
                    }
                }
                break;
            case 10003:
                // Hides the layout only while it is visible, so a stray 10003 does not stop an
                // idle animation.
                if (activity.loadingLayout != null && activity.loadingLayout.getVisibility() == View.VISIBLE) {
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.loadingAnimation.stop();
                }
                break;
            case 10004:
                if (activity.playerController != null && !activity.isFinishing()) {
                    activity.playerController.hideCurrent();
                }
                break;
            case 10005:
                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.alpha_out);
                activity.timeShiftGuideLayout.startAnimation(anim);
                activity.timeShiftGuideLayout.setVisibility(View.GONE);
                break;
            case 10006:
                if (activity.fullscreen) {
                    activity.toggleFullscreen();
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }
}
