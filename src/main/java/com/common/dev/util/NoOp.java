package com.common.dev.util;

/**
 * 空操作方法集合类
 */
public class NoOp {
	
	/**
	 * 什么也不做方法
	 */
	public static void noop() {}
	
	/**
	 * 什么也不做方法
	 * 
	 * @param str 要忽略的字符串
	 */
	public static void noopWithMessage(String str) {}

}
