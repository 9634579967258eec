package com.zenroro.tuidan.globalsearch.util;

/**
 * Tells a whole word (typed through the system input method, e.g. Chinese) from the letters and
 * digits of the on-screen keyboards, which are searched as title initials.
 */
public class SearchWordChecker {

    /**
     * True when the word holds any character other than ASCII letters and digits; false for an
     * empty word.
     */
    public static boolean check(String word) {
        return word != null && !word.matches("[A-Za-z0-9]*");
    }
}
