/*
 * Wraps android.util.Log behind one static switch. Every message gets a prefix with the calling
 * code's file name, method name and line number.
 */
package com.common.dev.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class Logger {

    /**
     * Starts as true, and nothing in this class changes it.
     */
    private static boolean enabled = true;
    
    /**
	 * 打印info级别的log
	 * 
	 * @param msg 要打印的信息
	 */
	public static void info(String msg) {
        if (enabled) {
            Log.i("LogUtil-info", formatMessage(msg));
        }
    }

    /**
     * 打印debug级别的log
     * 
     * @param msg 要打印的信息
     */
	public static void debug(String msg) {
        if (enabled) {
            Log.d("LogUtil-debug", formatMessage(msg));
        }
    }
    
    /**
     * 打印info级别的log
     * 
     * @param msg 要打印的信息
     */
	public static void infoWithTag(String tag, String msg) {
        if (enabled) {
            Log.i(tag, formatMessage(msg));
        }
    }

    /**
     * 打印debug级别的log
     * 
     * @param msg 要打印的信息
     */
	public static void debugWithTag(String tag, String msg) {
        if (enabled) {
            Log.d(tag, formatMessage(msg));
        }
    }
	
	/**
     * 打印error级别的log
     * 
     * @param msg 要打印的信息
     */
	public static void errorWithTag(String tag, String msg) {
        if (enabled) {
            Log.e(tag, formatMessage(msg));
        }
    }

	private static String formatMessage(String msg) {
		// Index 2 skips formatMessage (frame 0) and the public Logger method (frame 1), which
		// leaves the code that called Logger. Calling formatMessage through any extra layer would
		// report the wrong frame.
		StackTraceElement traceElement = ((new Throwable()).fillInStackTrace()).getStackTrace()[2];
        String className = traceElement.getFileName();
        String methodName = traceElement.getMethodName();
        int lineNumber = traceElement.getLineNumber();

        StringBuilder builder = new StringBuilder();
        builder.append(" ");
        builder.append("[").append(className).append(".").append(methodName).append("#").append(lineNumber + "]");

        builder.append(msg);
        return builder.toString();
    }

}
