package com.common.dev.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 应用资源相关工具类
 */
public class AppResources {
	
	private static Context appContext;
	
	/**
	 * 初始化数据
	 * 
	 * @param c 上下文
	 */
	public static void init(Context c) {
		// The application context avoids holding an Activity. init must run before the getters, or
		// they throw a NullPointerException.
		appContext = c.getApplicationContext();
	}
	
	/**
	 * 通过ResId获取字符串资源
	 * 
	 * @param resId 资源ID
	 * 
	 * @return 资源ID对应的字符串资源
	 */
	public static String getString(int resId) {
		return appContext.getResources().getString(resId);
	}
	
	/**
	 * 通过ResId获取图片资源
	 * 
	 * @param resId 资源ID
	 * 
	 * @return 资源ID对应的图片资源
	 */
	public static Drawable getDrawable(int resId) {
		Drawable drawable = null;
		try {
			// A lookup failure returns null here, while getString throws instead.
			drawable = appContext.getResources().getDrawable(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}
	
}
