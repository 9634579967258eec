/*
 * Holds one settings entry: three int values that identify it, a list of choices, the current
 * choice, and an isAdd flag that defaults to true. addSetting fills the list without duplicates,
 * and equality covers every field except the current choice.
 */
package com.common.dev.player.model;

import java.util.ArrayList;

public class SettingInfo {
	int settingIndex;
	int settingTitle;
	int settingPic;
	ArrayList settings;
	boolean isAdd = true;
	Object setting;

	public SettingInfo(int settingIndex, int settingTitle, int settingPic, ArrayList settings, Object setting) {
		this(settingIndex, settingTitle, settingPic, settings, setting, true);
	}

	public SettingInfo(int settingIndex, int settingTitle, int settingPic, ArrayList settings, Object setting,
			boolean add) {
		super();
		this.settingIndex = settingIndex;
		this.settingTitle = settingTitle;
		this.settingPic = settingPic;
		this.settings = settings;
		this.setting = setting;
		isAdd = add;
	}

	public Object getSetting() {
		return setting;
	}

	public void setSetting(Object setting) {
		this.setting = setting;
	}

	/**
	 * Creates the list on first use and skips a value that equals one already present, so adding
	 * the same choice twice keeps one copy.
	 */
	public void addSetting(Object setting) {
		if (settings == null) {
			settings = new ArrayList();
		}

		if (!settings.contains(setting)) {
			settings.add(setting);
		}
	}

	/**
	 * Empties the list in place and keeps the same list object; a null list stays null.
	 */
	public void clearSettings() {
		if (settings != null) {
			settings.clear();
		}
	}

	/**
	 * The current setting is left out here and in hashCode, so changing it keeps equality;
	 * changing the list, however, changes the hash of an object already stored in a hash-based
	 * collection.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o instanceof SettingInfo) {
			SettingInfo si = (SettingInfo) o;

			return settingIndex == si.settingIndex && settingTitle == si.settingTitle
					&& settingPic == si.settingPic && isAdd == si.isAdd
					&& (settings == null ? si.settings == null : settings.equals(si.settings));
		}

		return false;
	}

	@Override
	public int hashCode() {
		int result = settingIndex;
		result = 31 * result + settingTitle;
		result = 31 * result + settingPic;
		result = 31 * result + (settings == null ? 0 : settings.hashCode());
		result = 31 * result + (isAdd ? 1 : 0);
		return result;
	}

	@Override
	public String toString() {
		return "SettingInfo [settingIndex=" + settingIndex + ", settingTitle=" + settingTitle + ", settingPic="
				+ settingPic + ", settings=" + settings + ", isAdd=" + isAdd + ", setting=" + setting + "]";
	}

}
