/*
 * Holds one home tab parsed from the home JSON: its numeric type, its title and a background
 * drawable chosen from that type. parseTabs turns an array of tab objects into a list of these,
 * and the type values 1 to 6 are the keys of the background table.
 */
package com.zenroro.tuidan.home.model;

import com.zenroro.tuidan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeTab {

	public int type;
	public int bgRes;
	public String title;

    /**
     * Maps tab type to background resource; a type outside 1 to 6 has no entry.
     */
    private static Map bgResMap = new HashMap();
    static
    {
        bgResMap.put(1,R.mipmap.bg_tab_my);
        bgResMap.put(2,R.mipmap.bg_tab_essense);
        bgResMap.put(3,R.mipmap.bg_tab_order);
        bgResMap.put(4,R.mipmap.bg_tab_tuiji);
        bgResMap.put(5,R.mipmap.bg_tab_directory);
        bgResMap.put(6,R.mipmap.bg_tab_setting);

    }


	public HomeTab(int type, String title) {
		this.type = type;
		this.title = title;
        this.bgRes = getBgRes(type);
	}

    private int getBgRes(int type)
    {
        Integer res = (Integer)bgResMap.get(type);
        // An unknown type gets 0 instead of a resource id, so 0 means no background was found.
        return res == null ? 0 : res;
    }

	
	/**
	 * Returns null when the array is null and an empty list for an empty array. A missing "action"
	 * gives type 0 and a missing title gives an empty string. An exception stops the loop, and the
	 * tabs parsed so far are returned.
	 */
	public static ArrayList parseTabs(JSONArray jsonArray) {
		ArrayList tabArr = null;
		try {
			if (jsonArray != null) {
				tabArr = new ArrayList();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					HomeTab tab = null;
					int type = jsonObject.optInt("action");
					String title = jsonObject.optString("title");
					tab = new HomeTab(type,title);
					tabArr.add(tab);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tabArr;
	}

	@Override
	public String toString() {
		return "\nHomeTab{" +
				"type=" + type +
				", bgRes=" + bgRes +
				", title='" + title + '\'' +
				'}';
	}
}
