/*
 * Wraps the platform EditText so that its text size, padding, compound-drawable padding, layout
 * params and minimum size go through AutoFitUtils scaling, and so that its text and typeface
 * follow the shared AutoFitUtils.traditionalChinese flag. The attribute constructors read the
 * auto-fit flag and then push the inflated text size and padding back through the overridden
 * setters, so XML values are scaled once. Padding and layout params are scaled only on their first
 * call. Later calls pass their values through unchanged, so values read back from the view are not
 * scaled again.
 */
package com.common.dev.autofitviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.common.dev.util.AutoFitConfig;
import com.common.dev.util.AutoFitUtils;

import net.sf.chineseutils.ChineseUtils;

public class EditText extends android.widget.EditText implements AutoFitConfig {
    /**
     * Stays true for code-only construction; the attribute constructors replace it with the value
     * AutoFitUtils.readAutoFitAttr returns.
     */
    private boolean enabledAutoFit = true;
    /**
     * Set to 1 by the first setPadding call; any nonzero value makes later calls skip scaling.
     * layoutParamsApplied works the same way for setLayoutParams.
     */
    private int paddingApplied = 0;
    private int layoutParamsApplied = 0;

    /**
     * Skips initAttributes, so no XML attribute is read and nothing is rescaled here.
     */
    public EditText(Context context) {
        super(context);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        enabledAutoFit = AutoFitUtils.readAutoFitAttr(context, attrs);
        // getTextSize is in pixels, and the int cast drops the fraction (14.7 becomes 14) before
        // scaling.
        setTextSize(this.getTextSize());
        // Uses up the one scaled setPadding call on the inflated padding.
        setPadding(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(), this.getPaddingBottom());
    }

    @Override
    public boolean getEnabledAutoFit() {
        return enabledAutoFit;
    }

    public void setEnabledAutoFit(boolean enabledAutoFit) {
        this.enabledAutoFit = enabledAutoFit;
    }

    @Override
    public void setTextSize(float size) {
        // Scales on every call and applies the result in pixels, so the argument is read as
        // pixels, not the platform's default sp.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoFitUtils.scaleTextSize(this, (int) size));
    }

    @Override
    public void setTextSize(int unit, float size) {
        // An explicit unit bypasses scaling entirely.
        super.setTextSize(unit, size);
    }

    @Override
    public void setCompoundDrawablePadding(int padding) {
        // Uses the text-size scale factor, not width or height, and scales on every call.
        super.setCompoundDrawablePadding(AutoFitUtils.scaleTextSize(this, padding));
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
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
        if (this.layoutParamsApplied == 0) {
            super.setLayoutParams(AutoFitUtils.scaleLayoutParams(this, layoutParams));
            this.layoutParamsApplied++;
        } else {
            super.setLayoutParams(layoutParams);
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
    public void setTypeface(Typeface tf) {
        // Looked up on every call. When traditional Chinese is off and a custom typeface loads,
        // the passed tf is ignored.
        Typeface typeface = AutoFitUtils.loadCustomTypeface(getContext().getApplicationContext());
        if (!AutoFitUtils.traditionalChinese && typeface != null) {
            super.setTypeface(typeface);
        } else {
            super.setTypeface(tf);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (AutoFitUtils.traditionalChinese && text != null && text.length() > 0) {
            // toString drops any spans, so styled text arrives as plain converted text. Null or
            // empty text goes through unchanged.
            super.setText(ChineseUtils.simpToTrad(text.toString()), type);
        } else {
            super.setText(text, type);
        }
    }
}
