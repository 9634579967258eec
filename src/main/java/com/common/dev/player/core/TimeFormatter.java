package com.common.dev.player.core;

import java.util.Locale;

/**
 * Formats a play position in milliseconds as mm:ss, or HH:mm:ss from one hour on.
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
