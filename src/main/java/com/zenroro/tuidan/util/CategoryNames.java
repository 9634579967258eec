/*
 * Looks up a category's display name in a CategoryMap built once at class load. It returns null
 * for a null, empty or unknown id.
 */
package com.zenroro.tuidan.util;

import android.text.TextUtils;

import java.util.Map;

public class CategoryNames {
    private static final Map categories;

    static{
        categories = new CategoryMap();
    }

    public static String getCategoryName(String catId){
        return TextUtils.isEmpty(catId) || !CategoryNames.categories.containsKey(catId) ? null : (String)CategoryNames.categories.get(catId);
    }

}
