package com.common.dev.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.zenroro.tuidan.StyleableIds;

/**
 * Scales sizes given in design units, for a 960 x 540 design, to the pixels of this screen:
 * widths by screen width / 960, heights by screen height / 540, other sizes by the smaller of
 * the two. A view that implements AutoFitConfig and has auto-fit off keeps its values. The
 * callers use several names for the same operations.
 */
public final class AutoFitUtils {

    public static final int DESIGN_WIDTH = 960;
    public static final int DESIGN_HEIGHT = 540;

    /** Shows text in traditional Chinese. */
    public static boolean traditionalChinese = false;

    private AutoFitUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    private static boolean enabled(View view) {
        return !(view instanceof AutoFitConfig) || ((AutoFitConfig) view).getEnabledAutoFit();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getDpi(Context context) {
        return metrics(context).densityDpi;
    }

    // widths

    public static int scaleWidth(Context context, int value) {
        return Math.round(value * (float) getScreenWidth(context) / DESIGN_WIDTH);
    }

    public static int scaleWidth(View view, int value) {
        return enabled(view) ? scaleWidth(view.getContext(), value) : value;
    }

    public static int fitWidth(Context context, int value) {
        return scaleWidth(context, value);
    }

    public static int fitWidth(View view, int value) {
        return scaleWidth(view, value);
    }

    public static int getScaledWidth(Context context, int value) {
        return scaleWidth(context, value);
    }

    /** A width, or, when horizontal is false, a height. */
    public static int scaleHorizontal(Context context, int value, boolean horizontal) {
        return horizontal ? scaleWidth(context, value) : scaleHeight(context, value);
    }

    // heights

    public static int scaleHeight(Context context, int value) {
        return Math.round(value * (float) getScreenHeight(context) / DESIGN_HEIGHT);
    }

    public static int scaleHeight(View view, int value) {
        return enabled(view) ? scaleHeight(view.getContext(), value) : value;
    }

    public static int fitHeight(Context context, int value) {
        return scaleHeight(context, value);
    }

    public static int fitHeight(View view, int value) {
        return scaleHeight(view, value);
    }

    public static int getScaledHeight(Context context, int value) {
        return scaleHeight(context, value);
    }

    public static int scaleVertical(Context context, int value) {
        return scaleHeight(context, value);
    }

    // uniform sizes

    public static int scaleSize(Context context, int value) {
        return Math.min(scaleWidth(context, value), scaleHeight(context, value));
    }

    public static int scaleSize(View view, int value) {
        return enabled(view) ? scaleSize(view.getContext(), value) : value;
    }

    public static int scaleTextSize(View view, int value) {
        return scaleSize(view, value);
    }

    public static int scale(Context context, int value) {
        return scaleSize(context, value);
    }

    public static int getFitSize(Context context, int value) {
        return scaleSize(context, value);
    }

    public static int fitSize(Context context, int value) {
        return scaleSize(context, value);
    }

    public static int fitSize(View view, int value) {
        return scaleSize(view, value);
    }

    public static int autoFitSize(Context context, int value) {
        return scaleSize(context, value);
    }

    public static int autoFitPx(Context context, int value) {
        return scaleSize(context, value);
    }

    public static int scaleValue(Context context, int value) {
        return scaleSize(context, value);
    }

    public static int dpToPx(Context context, int value) {
        return scaleSize(context, value);
    }

    public static int dipToPx(Context context, int value) {
        return scaleSize(context, value);
    }

    public static int dp2px(Context context, int value) {
        return scaleSize(context, value);
    }

    public static int toPx(Context context, int value) {
        return scaleSize(context, value);
    }

    /** Text size of the seek-bar thumbs. */
    public static int getTextSize(Context context) {
        return scaleSize(context, 18);
    }

    public static int getDefaultTextSize(Context context) {
        return getTextSize(context);
    }

    /**
     * Scales the width, height (when not MATCH_PARENT / WRAP_CONTENT) and margins of the params.
     */
    public static ViewGroup.LayoutParams scaleLayoutParams(View view, ViewGroup.LayoutParams params) {
        if (params == null || !enabled(view)) {
            return params;
        }
        Context context = view.getContext();
        if (params.width > 0) {
            params.width = scaleWidth(context, params.width);
        }
        if (params.height > 0) {
            params.height = scaleHeight(context, params.height);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
            mp.leftMargin = scaleWidth(context, mp.leftMargin);
            mp.rightMargin = scaleWidth(context, mp.rightMargin);
            mp.topMargin = scaleHeight(context, mp.topMargin);
            mp.bottomMargin = scaleHeight(context, mp.bottomMargin);
        }
        return params;
    }

    public static ViewGroup.LayoutParams fitLayoutParams(View view, ViewGroup.LayoutParams params) {
        return scaleLayoutParams(view, params);
    }

    /**
     * The enabled_auto_fit attribute of a view (true when absent).
     */
    public static boolean readAutoFitAttr(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return true;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.AUTO_FIT);
        boolean enabled = a.getBoolean(StyleableIds.AUTO_FIT_enabled_auto_fit, true);
        a.recycle();
        return enabled;
    }

    public static boolean readAutoFitEnabled(Context context, AttributeSet attrs) {
        return readAutoFitAttr(context, attrs);
    }

    /**
     * The app's own typeface; none is shipped, so views keep the one they are given.
     */
    public static Typeface getCustomTypeface(Context context) {
        return null;
    }

    public static Typeface loadCustomTypeface(Context context) {
        return getCustomTypeface(context);
    }
}
