/*
 * Platform view flipper with the same auto-fit scaling as the other views here: minimum sizes are
 * always scaled, while padding and layout params are scaled only on their first call. It also
 * catches any error thrown while detaching from a window.
 */
package com.common.dev.autofitviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.common.dev.util.AutoFitConfig;
import com.common.dev.util.AutoFitUtils;

public class ViewFlipper extends android.widget.ViewFlipper implements AutoFitConfig {

    /**
     * Stays true unless the two-argument constructor reads a different value from the attributes.
     */
    private boolean autoFitEnabled = true;
    private int paddingAdjusted = 0;
    private int layoutParamsAdjusted = 0;

    public ViewFlipper(Context context) {
        super(context);
    }

    public ViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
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
    public void setPadding(int left, int top, int right, int bottom) {
        // After the first call, padding is applied exactly as given.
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

    @Override
    protected void onDetachedFromWindow() {
        // Any Throwable from the superclass detach is swallowed, and stopFlipping runs in its
        // place; the error is neither rethrown nor logged.
        try {
            super.onDetachedFromWindow();
        }catch (Throwable e){
            stopFlipping();
        }

    }

}
