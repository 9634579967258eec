package com.common.dev.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.common.dev.autofitviews.TextView;

public class DigitalClock extends TextView {

    public DigitalClock(Context context) {
        super(context);
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    Handler handler = new Handler();

    Runnable ticker = new ClockUpdater(this);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Ticking starts on attach; the updater then reschedules itself every second.
        handler.post(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing all callbacks stops the self-rescheduling ticker once detached.
        handler.removeCallbacksAndMessages(null);
    }

}
