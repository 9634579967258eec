/*
 * Attribute tables for custom views. Each int array lists attribute ids in a fixed order. Each int
 * constant named Array_attr is the position of that attribute in the array with the same prefix.
 * Code that reads these attributes looks them up by these positions, so the array order and the
 * constants must change together. Every array except IndicatorProgressBar has exactly one constant
 * for each position, with no gaps or repeats.
 */
package com.zenroro.tuidan;

public final class StyleableIds {

    /**
     * AUTO_FIT has a single entry, so its only valid index is 0, matching
     * AUTO_FIT_enabled_auto_fit.
     */
    public static final int[] AUTO_FIT = {
            0x7f010004
    };
    public static final int AUTO_FIT_enabled_auto_fit = 0;
    /**
     * The constants are ordered alphabetically by name, not by position:
     * AbsHListView_android_listSelector = 0 selects the first entry, and
     * AbsHListView_hlv_transcriptMode = 7 selects the last of these eight.
     */
    public static final int[] AbsHListView = {
            0x010100fb,
            0x010100fc,
            0x010100fe,
            0x01010101,
            0x0101012b,
            0x01010231,
            0x7f010005,
            0x7f010006
    };
    public static final int AbsHListView_android_cacheColorHint = 3;
    public static final int AbsHListView_android_choiceMode = 4;
    public static final int AbsHListView_android_drawSelectorOnTop = 1;
    public static final int AbsHListView_android_listSelector = 0;
    public static final int AbsHListView_android_scrollingCache = 2;
    public static final int AbsHListView_android_smoothScrollbar = 5;
    public static final int AbsHListView_hlv_stackFromRight = 6;
    public static final int AbsHListView_hlv_transcriptMode = 7;
    /**
     * There are two entries: ButtonBarContainerTheme_metaButtonBarStyle = 0 reads the first, and
     * ButtonBarContainerTheme_metaButtonBarButtonStyle = 1 reads the second.
     */
    public static final int[] ButtonBarContainerTheme = {
            0x7f010007,
            0x7f010008
    };
    public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 1;
    public static final int ButtonBarContainerTheme_metaButtonBarStyle = 0;
    /**
     * HAbsListView holds seven entries, so valid indexes run from 0 to 6;
     * HAbsListView_drawSelectorOnTop = 0 is first and HAbsListView_smoothScrollbar = 6 is last.
     */
    public static final int[] HAbsListView = {
            0x7f010009,
            0x7f01000a,
            0x7f01000b,
            0x7f01000c,
            0x7f01000d,
            0x7f01000e,
            0x7f01000f
    };
    public static final int HAbsListView_cacheColorHint = 4;
    public static final int HAbsListView_drawSelectorOnTop = 0;
    public static final int HAbsListView_fastScrollEnabled = 5;
    public static final int HAbsListView_listSelector = 1;
    public static final int HAbsListView_scrollingCache = 2;
    public static final int HAbsListView_smoothScrollbar = 6;
    public static final int HAbsListView_textFilterEnabled = 3;
    /**
     * HListView_entries = 0 and HListView_headerDividersEnabled = 5 bound the six positions;
     * inserting an id into the array shifts every later index by one.
     */
    public static final int[] HListView = {
            0x7f010010,
            0x7f010011,
            0x7f010012,
            0x7f010013,
            0x7f010014,
            0x7f010015
    };
    public static final int HListView_choiceMode = 3;
    public static final int HListView_divider = 1;
    public static final int HListView_dividerWidth = 2;
    public static final int HListView_entries = 0;
    public static final int HListView_footerDividersEnabled = 4;
    public static final int HListView_headerDividersEnabled = 5;
    /**
     * ImageView here is only the table name; its one entry is read at ImageView_autoFitXY = 0.
     */
    public static final int[] ImageView = {
            0x7f010016
    };
    public static final int ImageView_autoFitXY = 0;
    /**
     * IndicatorProgressBar reads these by index: 0 indicator drawable, 1 offset, 2 text size,
     * 3 text color, 4 text offset y, 5 text font, 6 text align, 7 indicator padding,
     * 8 indicator mode, 9 bar thickness, 10 center text, 11 offset y.
     */
    public static final int[] IndicatorProgressBar = {
            0x7f010039,
            0x7f01003a,
            0x7f01003b,
            0x7f01003c,
            0x7f01003d,
            0x7f01003e,
            0x7f01003f,
            0x7f010040,
            0x7f010041,
            0x7f010042,
            0x7f010043,
            0x7f010044
    };
    /**
     * MyGridLayout has nine entries; MyGridLayout_numColumns = 0 and MyGridLayout_isAni = 8 mark
     * the ends, with childWidth = 3 and childHeight = 4 between them.
     */
    public static final int[] MyGridLayout = {
            0x7f010017,
            0x7f010018,
            0x7f010019,
            0x7f01001a,
            0x7f01001b,
            0x7f01001c,
            0x7f01001d,
            0x7f01001e,
            0x7f01001f
    };
    public static final int MyGridLayout_childBeginTop = 7;
    public static final int MyGridLayout_childHeight = 4;
    public static final int MyGridLayout_childMarginHorizontal = 1;
    public static final int MyGridLayout_childMarginVertical = 2;
    public static final int MyGridLayout_childScaleHeight = 6;
    public static final int MyGridLayout_childScaleWidth = 5;
    public static final int MyGridLayout_childWidth = 3;
    public static final int MyGridLayout_isAni = 8;
    public static final int MyGridLayout_numColumns = 0;
    /**
     * A single entry, read at index 0 through PageScrollGridView_numRows.
     */
    public static final int[] PageScrollGridView = {
            0x7f010020
    };
    public static final int PageScrollGridView_numRows = 0;
    /**
     * RoundIconImageView_border_thickness = 0 picks the first of five ids, and
     * RoundIconImageView_circle_radius = 4 picks the fifth.
     */
    public static final int[] RoundIconImageView = {
            0x7f010021,
            0x7f010022,
            0x7f010023,
            0x7f010024,
            0x7f010025
    };
    public static final int RoundIconImageView_border_inside_color = 2;
    public static final int RoundIconImageView_border_outside_color = 1;
    public static final int RoundIconImageView_border_thickness = 0;
    public static final int RoundIconImageView_circle_radius = 4;
    public static final int RoundIconImageView_circle_width = 3;
    /**
     * RoundedImageView_android_scaleType = 0 refers to the first entry, and the five entries after
     * it are read at positions 1 to 5.
     */
    public static final int[] RoundedImageView = {
            0x0101011d,
            0x7f010026,
            0x7f010027,
            0x7f010028,
            0x7f010029,
            0x7f01002a
    };
    public static final int RoundedImageView_android_scaleType = 0;
    public static final int RoundedImageView_border_color = 3;
    public static final int RoundedImageView_border_width = 2;
    public static final int RoundedImageView_corner_radius = 1;
    public static final int RoundedImageView_mutate_background = 4;
    public static final int RoundedImageView_oval = 5;
    /**
     * ShadowImageView_definition = 0 and ShadowImageView_mark = 1 cover both entries.
     */
    public static final int[] ShadowImageView = {
            0x7f01002b,
            0x7f01002c
    };
    public static final int ShadowImageView_definition = 0;
    public static final int ShadowImageView_mark = 1;
    /**
     * Widget has twelve entries: the ratio constants take positions 0 to 5, focus scaling takes 6
     * and 7, shadow settings take 8 to 10, and Widget_showBord takes 11.
     */
    public static final int[] Widget = {
            0x7f01002d,
            0x7f01002e,
            0x7f01002f,
            0x7f010030,
            0x7f010031,
            0x7f010032,
            0x7f010033,
            0x7f010034,
            0x7f010035,
            0x7f010036,
            0x7f010037,
            0x7f010038
    };
    public static final int Widget_focusScale = 6;
    public static final int Widget_focusScaleDuration = 7;
    public static final int Widget_ratioHeight = 1;
    public static final int Widget_ratioLeft = 2;
    public static final int Widget_ratioTop = 3;
    public static final int Widget_ratioWidth = 0;
    public static final int Widget_ratioX = 4;
    public static final int Widget_ratioY = 5;
    public static final int Widget_shadowDrawable = 8;
    public static final int Widget_shadowRatioHeight = 10;
    public static final int Widget_shadowRatioWidth = 9;
    public static final int Widget_showBord = 11;

}
