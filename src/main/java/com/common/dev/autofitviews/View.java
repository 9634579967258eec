/*
 * Platform view that runs its minimum sizes through AutoFitUtils scaling, and its padding and
 * layout params too, but only on their first call. Widths are scaled horizontally and heights
 * vertically. Constructors that take attributes read the auto-fit flag, which getEnabledAutoFit
 * reports and setEnabledAutoFit can override.
 */
package com.common.dev.autofitviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.common.dev.util.AutoFitConfig;
import com.common.dev.util.AutoFitUtils;

public class View extends android.view.View implements AutoFitConfig {

    /**
     * Stays true for the one-argument constructor, which reads no attributes.
     */
    private boolean autoFitEnabled = true;
    private int paddingAdjusted = 0;
    private int layoutParamsAdjusted = 0;

    public View(final Context context) {
        super(context);
    }

    public View(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public View(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(final Context context, final AttributeSet attrs) {
        autoFitEnabled = AutoFitUtils.readAutoFitEnabled(context, attrs);
    }

    @Override
    public boolean getEnabledAutoFit() {
        return autoFitEnabled;
    }

    public void setEnabledAutoFit(boolean enabled) {
        this.autoFitEnabled = enabled;
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        super.setMinimumHeight(AutoFitUtils.scaleHeight(this, minHeight));
    }

    @Override
    public void setMinimumWidth(int minWidth) {
        // Minimum width is scaled with scaleWidth, while minimum height uses scaleHeight.
        super.setMinimumWidth(AutoFitUtils.scaleWidth(this, minWidth));
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Only the first call scales; every later call, including one that re-sends already scaled
        // values, is applied unchanged.
        if (paddingAdjusted == 0) {
            super.setPadding(AutoFitUtils.scaleWidth(this, left), AutoFitUtils.scaleHeight(this, top),
                    AutoFitUtils.scaleWidth(this, right), AutoFitUtils.scaleHeight(this, bottom));
            paddingAdjusted++;
        } else {
            super.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams p) {
        if (layoutParamsAdjusted == 0) {
            // The first layout params are replaced by the result of scaleLayoutParams; afterwards
            // params go through as given, so later size changes are not scaled.
            super.setLayoutParams(AutoFitUtils.scaleLayoutParams(this, p));
            layoutParamsAdjusted++;
        } else {
            super.setLayoutParams(p);
        }
    }
}
