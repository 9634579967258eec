package com.zenroro.tuidan.util;

/**
 * The Chinese name of a weekday for the home screen's date.
 */
public class WeekFormatter {
    private static final String DAYS = "日一二三四五六";

    /** Calendar.DAY_OF_WEEK (1 = Sunday ... 7 = Saturday) to 日, 一 ... 六. */
    public String formatWeekday(int dayOfWeek) {
        return String.valueOf(DAYS.charAt((dayOfWeek + 6) % 7));
    }
}
