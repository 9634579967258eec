package com.common.dev.widget;

import android.os.SystemClock;

import com.common.dev.location.LocationLookup;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时钟刷新任务：定时更新 DigitalClock 的时间文本。
 */
class ClockUpdater implements Runnable {
    private final DigitalClock clock;

    ClockUpdater(DigitalClock clock) {
        this.clock = clock;
    }

    @Override
    public void run() {
        Date date = new Date(LocationLookup.getServerTime(clock.getContext()));
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String currentTime = sdf.format(date);
        clock.setText(currentTime);
        clock.invalidate();
        long now = SystemClock.uptimeMillis();
        // Aligns to the next whole second, e.g. 12345 gives 13000; an exact 13000 gives 14000.
        long next = now + (1000 - now % 1000);
        clock.handler.postAtTime(clock.ticker, next);
    }
}
