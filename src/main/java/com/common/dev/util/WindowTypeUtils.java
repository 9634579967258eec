/*
 * Picks a window type: TYPE_TOAST for an overlay on KitKat or later, otherwise TYPE_SYSTEM_ALERT.
 */
package com.common.dev.util;

import android.os.Build;
import android.view.WindowManager;

/**
 * 窗口类型工具类
 */
public class WindowTypeUtils {
	
	public static int getWindowType(boolean overlay) {
        int windowType;
        // 4.4及以上系统使用TYPE_TOAST，否则使用TYPE_SYSTEM_ALERT
        if (overlay && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        	windowType = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
        	windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        return windowType;
    }
    
    /**
     * True only for an overlay on a system older than KitKat, which is the case where
     * getWindowType gives an overlay TYPE_SYSTEM_ALERT.
     */
    public static boolean isBelowKitKat(boolean overlay) {
        if (overlay && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        return false;
    }

}
