/*
 * Handles messages on the activity's timeout handler: message 0x100 closes the notice activity
 * unless it is already finishing, and every message returns false so the Handler's own
 * handleMessage still runs afterwards.
 */
package com.zenroro.tuidan.receiver;

import android.os.Handler;
import android.os.Message;

class ActivityTimeoutCallback implements Handler.Callback {
        final AppAweakActivity activity;

        ActivityTimeoutCallback(AppAweakActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0x100:
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }
