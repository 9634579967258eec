/*
 * Receives a built category list plus the time its request carried.
 */
package com.zenroro.tuidan.vdanList.data;

import java.util.ArrayList;

public interface CategoryCallback {

    void onCategories(ArrayList categories, long time);
}
