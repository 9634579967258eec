/*
 * Builds the fixed settings menu entries from parallel title and icon arrays indexed by position.
 * getAll returns one item per index, with the update entry first.
 */
package com.zenroro.tuidan.home.model;

import com.common.dev.util.AppResources;
import com.zenroro.tuidan.R;

import java.util.ArrayList;

public class SettingMenuItem {

    public static int UPDATE_INDEX  = 0;
    public static int ABOUT_INDEX = UPDATE_INDEX + 1;
    public static int PUSH_INDEX = ABOUT_INDEX + 1;
    public static int ITEM_COUNT = PUSH_INDEX + 1;

    private static final int[] titleIds = new int[]{R.string.home_setting_update,R.string.home_setting_about,R.string.home_setting_push};
    private static final int[] iconIds = new int[]{R.mipmap.pic_ruanjianshengji_dan,R.mipmap.pic_guanyuwomen_dan,R.mipmap.pic_mimituisong_dan};


    public int index;
    public String title;
    public int iconRes;

    /**
     * idx must be 0 to 2, the range of both arrays.
     */
    public SettingMenuItem(int idx)
    {
        this.index = idx;
        title = AppResources.getString(titleIds[idx]);
        iconRes = iconIds[idx];
    }

    public static synchronized ArrayList getAll()
    {
        ArrayList list = new ArrayList();
        // Both bounds are 3 here, so every call returns three new items.
        for(int i=UPDATE_INDEX;i< ITEM_COUNT && i<titleIds.length;i++)
            list.add(new SettingMenuItem(i));
        return list;
    }



}
