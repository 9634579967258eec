/*
 * Stores the last keyboard type in preferences under one key; reads return 0 until a type is
 * saved.
 */
package com.zenroro.tuidan.globalsearch.search;

import com.common.dev.prefs.PrefsUtil;
import com.zenroro.tuidan.ApplicationContextHolder;

public class KeyboardSettings extends ApplicationContextHolder {
	public int getKeyboardType() {
		return PrefsUtil.getInt("last_keyboard_type", 0);
	}

	public void setKeyboardType(int type) {
		PrefsUtil.putInt("last_keyboard_type", type);
	}

	public void release() {
	}
}
