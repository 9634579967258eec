package com.zenroro.tuidan.receiver;

/**
 * Restarts the ten second countdown after which the activity closes itself.
 */
class ResetTimeoutTask implements Runnable {
        final AppAweakActivity activity;

        ResetTimeoutTask(AppAweakActivity activity) {
            this.activity = activity;
        }


        // Restarts the ten second countdown after which the activity closes itself
        @Override
        public void run() {
            // Clearing first keeps repeated resumes from stacking several timeouts.
            activity.timeoutHandler.removeCallbacksAndMessages(null);
            activity.timeoutHandler.sendEmptyMessageDelayed(0x100, 10 * 1000);
        }
    }
