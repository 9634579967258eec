/*
 * Wraps the platform SeekBar so that padding, layout params and minimum size go through
 * AutoFitUtils scaling, with the width factor for horizontal values and the height factor for
 * vertical ones. Padding and layout params are scaled only on their first call, tracked by
 * per-instance counters. Minimum sizes are scaled on every call.
 */
package com.common.dev.autofitviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.common.dev.util.AutoFitConfig;
import com.common.dev.util.AutoFitUtils;

public class SeekBar extends android.widget.SeekBar implements AutoFitConfig {
    private boolean enabledAutoFit = true;
    /**
     * Nonzero after the first setPadding call, which switches later calls to raw values.
     * layoutParamsApplied does the same for layout params.
     */
    private int paddingApplied = 0;
    private int layoutParamsApplied = 0;

    /**
     * Without attributes, readAutoFitAttr is never called, so auto-fit stays true.
     */
    public SeekBar(Context context) {
        super(context);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        enabledAutoFit = AutoFitUtils.readAutoFitAttr(context, attrs);
    }

    @Override
    public boolean getEnabledAutoFit() {
        return enabledAutoFit;
    }

    public void setEnabledAutoFit(boolean enabledAutoFit) {
        this.enabledAutoFit = enabledAutoFit;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Left and right are scaled by width and top and bottom by height, on the first call only.
        if (this.paddingApplied == 0) {
            super.setPadding(AutoFitUtils.scaleWidth(this, left),
                    AutoFitUtils.scaleHeight(this, top),
                    AutoFitUtils.scaleWidth(this, right),
                    AutoFitUtils.scaleHeight(this, bottom)
            );
            this.paddingApplied++;
        } else {
            super.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Only the first layout params are scaled. Replacing them later applies the new values
        // unchanged.
        if (this.layoutParamsApplied == 0) {
            super.setLayoutParams(AutoFitUtils.scaleLayoutParams(this, layoutParams));
            this.layoutParamsApplied++;
        } else {
            super.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        // Minimum height and width are rescaled on each call, with no first-call guard.
        super.setMinimumHeight(AutoFitUtils.scaleHeight(this, minHeight));
    }

    @Override
    public void setMinimumWidth(int minWidth) {
        super.setMinimumWidth(AutoFitUtils.scaleWidth(this, minWidth));
    }
}
