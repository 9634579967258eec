/*
 * Holds int arrays of attribute resource ids for custom views, each paired with index constants. A
 * view passes an array to obtainStyledAttributes and reads values back using the matching indices.
 * Each index is the position of its attribute inside its array, so an array and its indices must
 * change together.
 */
package com.common.dev;

/**
* Contains constants used to refer to {@code R.styleable.*}.
*/

public final class Styleables {
 /**
  * Attribute id set for Widget. The Widget_* indices below point into it, and every index from 0
  * to 11 is used exactly once.
  */
 public static final int[] Widget = {
  2130772013,
  2130772014,
  2130772015,
  2130772016,
  2130772017,
  2130772018,
  2130772019,
  2130772020,
  2130772021,
  2130772022,
  2130772023,
  2130772024
 };
 /**
  * Index order is not declaration order. For example, Widget_ratioWidth is 0 and
  * Widget_ratioHeight is 1, so a lookup must use the named constant rather than its position in
  * this list.
  */
 public static final int Widget_focusScale =       6;
 public static final int Widget_focusScaleDuration =       7;
 public static final int Widget_ratioHeight =       1;
 public static final int Widget_ratioLeft =       2;
 public static final int Widget_ratioTop =       3;
 public static final int Widget_ratioWidth =       0;
 public static final int Widget_ratioX =       4;
 public static final int Widget_ratioY =       5;
 public static final int Widget_shadowDrawable =       8;
 public static final int Widget_shadowRatioHeight =       10;
 public static final int Widget_shadowRatioWidth =       9;
 public static final int Widget_showBord =       11;
 /**
  * By its index names, entry 0 holds the framework scaleType attribute and entries 1 to 5 hold
  * this module's own rounded-image attributes.
  */
 public static final int[] RoundedImageView = {
  0x0101011d, 0x7f010026, 0x7f010027, 0x7f010028,
  0x7f010029, 0x7f01002a
 };
 public static final int RoundedImageView_android_scaleType = 0;
 public static final int RoundedImageView_border_color = 3;
 public static final int RoundedImageView_border_width = 2;
 public static final int RoundedImageView_corner_radius = 1;
 public static final int RoundedImageView_mutate_background = 4;
 public static final int RoundedImageView_oval = 5;
 /**
  * Single-entry sets such as this one always use index 0.
  */
 public static final int[] PageScrollGridView = {
  0x7f010020
 };
 public static final int PageScrollGridView_numRows = 0;
 public static final int[] HAbsListView = {
  0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
  0x7f01000d, 0x7f01000e, 0x7f01000f
 };
 public static final int HAbsListView_cacheColorHint = 4;
 public static final int HAbsListView_drawSelectorOnTop = 0;
 public static final int HAbsListView_fastScrollEnabled = 5;
 public static final int HAbsListView_listSelector = 1;
 public static final int HAbsListView_scrollingCache = 2;
 public static final int HAbsListView_smoothScrollbar = 6;
 public static final int HAbsListView_textFilterEnabled = 3;
 public static final int[] ImageView = {
  0x7f010016
 };
 public static final int ImageView_autoFitXY = 0;
 public static final int[] HListView = {
  0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
  0x7f010014, 0x7f010015
 };
 public static final int HListView_choiceMode = 3;
 public static final int HListView_divider = 1;
 public static final int HListView_dividerWidth = 2;
 public static final int HListView_entries = 0;
 public static final int HListView_footerDividersEnabled = 4;
 public static final int HListView_headerDividersEnabled = 5;
 public static final int[] AUTO_FIT = {
  0x7f010004
 };
 public static final int AUTO_FIT_enabled_auto_fit = 0;
 /**
  * Indices 0 to 5 (the android_* names) select the first six entries, and the hlv_* indices 6 and
  * 7 select the last two. Reordering the array would silently swap attribute values.
  */
 public static final int[] AbsHListView = {
  0x010100fb, 0x010100fc, 0x010100fe, 0x01010101,
  0x0101012b, 0x01010231, 0x7f010005, 0x7f010006
 };
 public static final int AbsHListView_android_cacheColorHint = 3;
 public static final int AbsHListView_android_choiceMode = 4;
 public static final int AbsHListView_android_drawSelectorOnTop = 1;
 public static final int AbsHListView_android_listSelector = 0;
 public static final int AbsHListView_android_scrollingCache = 2;
 public static final int AbsHListView_android_smoothScrollbar = 5;
 public static final int AbsHListView_hlv_stackFromRight = 6;
 public static final int AbsHListView_hlv_transcriptMode = 7;
 public static final int[] ShadowImageView = {
  0x7f01002b, 0x7f01002c
 };
 public static final int ShadowImageView_definition = 0;
 public static final int ShadowImageView_mark = 1;
}
