/*
 * Builds the fixed entries of the personal menu from parallel arrays of title strings and icons
 * indexed by position. Each entry gets a type code from a separate table, and getAll creates one
 * item per index in order.
 */
package com.zenroro.tuidan.home.model;

import com.common.dev.util.AppResources;
import com.zenroro.tuidan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MineMenuItem {

    public static int HISTORY_INDEX = 0;
    public static int LOGIN_INDEX = HISTORY_INDEX +1;
    public static int VDAN_INDEX = LOGIN_INDEX + 1;
    public static int COLLECTION_INDEX = VDAN_INDEX + 1;

    private static int itemCount =  COLLECTION_INDEX + 1;
    private static final int[] titleIds = new int[]{R.string.home_my_history,R.string.home_my_login,R.string.home_my_vdan,R.string.home_my_collection};
    private static final int[] iconIds = new int[] {R.mipmap.pic_yonghu_lishi,R.mipmap.bg_home_denglu_item,R.mipmap.pic_yonghu_dan,R.mipmap.pic_yonghu_shouc};
    /**
     * Maps position to type code. The first two swap, so history (index 0) gets type 1 and login
     * (index 1) gets type 0.
     */
    private static Map typeMap = new HashMap();

    static
    {
        typeMap.put(LOGIN_INDEX,0);
        typeMap.put(HISTORY_INDEX,1);
        typeMap.put(VDAN_INDEX,2);
        typeMap.put(COLLECTION_INDEX,3);

    }


    public int index;
    public String title;
    public int iconRes;
    public int type;

    /**
     * idx must be 0 to 3, because a larger value fails on the array lookup. The title is read
     * through AppResources when the item is built.
     */
    public MineMenuItem(int idx)
    {
        this.index = idx;
        title = AppResources.getString(titleIds[idx]);
        iconRes = iconIds[idx];
        type = (Integer)typeMap.get(idx);
    }

    public static ArrayList getAll()
    {
        ArrayList list = new ArrayList();

        // Bounded by both itemCount and the array length, so it yields four items, index 0 to 3.
        for(int i=HISTORY_INDEX;i< itemCount && i<titleIds.length;i++)
            list.add(new MineMenuItem(i));
        return list;
    }
}
