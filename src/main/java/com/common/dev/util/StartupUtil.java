package com.common.dev.util;

/**
 * Called once the home screen is up. The program tells of no work to do at that point, so this
 * does nothing.
 */
public class StartupUtil {

    public static void init() {
    }
}
