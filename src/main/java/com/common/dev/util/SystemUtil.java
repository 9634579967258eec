package com.common.dev.util;

/**
 * Device facts that the guides show.
 */
public class SystemUtil {

    /**
     * The push address of this device (the same one the About page shows), which the first page
     * of the secret-push guide fills in.
     */
    public static String getGuideTextArg() {
        return "http://" + AppUtils.getIpAddress() + ":2016";
    }
}
