/*
 * Two drawable resource ids per category, held in VDanCategory's lookup table.
 */
package com.zenroro.tuidan.vdanList.data;

public class IconPair {
    public int iconRes;
    public int iconNormalRes;

    public IconPair(int iconRes, int iconNormalRes) {
        this.iconRes = iconRes;
        this.iconNormalRes = iconNormalRes;
    }
}
