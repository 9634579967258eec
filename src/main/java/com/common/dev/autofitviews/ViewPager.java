/*
 * Support-library view pager that scales its minimum sizes through AutoFitUtils, and its padding
 * and layout params only on their first call.
 */
package com.common.dev.autofitviews;

import android.content.Context;
import android.view.ViewGroup;

import com.common.dev.util.AutoFitConfig;
import com.common.dev.util.AutoFitUtils;

public class ViewPager extends android.support.v4.view.ViewPager implements AutoFitConfig {
    /**
     * Left at the default false, unlike the other auto-fit views, because no constructor here
     * reads attributes; only setEnabledAutoFit turns it on.
     */
    private boolean autoFitEnabled;
    private int paddingAdjusted;
    private int layoutParamsAdjusted;

    public ViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean getEnabledAutoFit() {
        return autoFitEnabled;
    }

    public void setEnabledAutoFit(boolean enabled) {
        this.autoFitEnabled = enabled;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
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
            super.setLayoutParams(AutoFitUtils.scaleLayoutParams(this, p));
            layoutParamsAdjusted++;
        } else {
            super.setLayoutParams(p);
        }
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        super.setMinimumHeight(AutoFitUtils.scaleHeight(this, minHeight));
    }

    @Override
    public void setMinimumWidth(int minWidth) {
        super.setMinimumWidth(AutoFitUtils.scaleWidth(this, minWidth));
    }

    /**
     * Passes a null context to the superclass constructor and is reachable only from subclasses or
     * this package.
     */
    protected ViewPager() {
        super(null);
    }
}
