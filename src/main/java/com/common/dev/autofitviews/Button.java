package com.common.dev.autofitviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import android.util.TypedValue;

import com.common.dev.util.AutoFitConfig;
import com.common.dev.util.AutoFitUtils;

/**
 * Button in the pattern of the other auto-fit views: padding, layout params, minimum sizes and
 * text size are design values, scaled by AutoFitUtils.
 */
public class Button extends android.widget.Button implements AutoFitConfig {
    private boolean enabledAutoFit = true;
    private int paddingApplied = 0;
    private int layoutParamsApplied = 0;

    public Button(Context context) {
        super(context);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        enabledAutoFit = AutoFitUtils.readAutoFitAttr(context, attrs);
        setTextSize(getTextSize());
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
        // Only the first call scales, by width for left and right and by height for top and
        // bottom. Later calls are applied as pixels.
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
        // Only the first params are scaled. Later ones pass through unchanged unless they go
        // through setAutoLayoutParams.
        if (this.layoutParamsApplied == 0) {
            super.setLayoutParams(AutoFitUtils.scaleLayoutParams(this, layoutParams));
            this.layoutParamsApplied++;
        } else {
            super.setLayoutParams(layoutParams);
        }
    }

    /**
     * 直接设置相关参数，不再通过setLayoutParams设置
     *
     * @param layoutParams 将被自动变换的layoutParams
     */
    public void setAutoLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Marking params as applied stops a later setLayoutParams from scaling again. The params
        // given here are scaled even after earlier calls.
        this.layoutParamsApplied = 1;
        super.setLayoutParams(AutoFitUtils.scaleLayoutParams(this, layoutParams));
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        // Minimum sizes are scaled on every call, unlike padding, so passing back a value read
        // from the view scales it again.
        super.setMinimumHeight(AutoFitUtils.scaleHeight(this, minHeight));
    }

    @Override
    public void setMinimumWidth(int minWidth) {
        super.setMinimumWidth(AutoFitUtils.scaleWidth(this, minWidth));
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoFitUtils.scaleSize(this, (int) size));
    }
}
