/*
 * Platform text view whose sizes pass through AutoFitUtils scaling before reaching the superclass:
 * text size, compound drawable padding, line spacing, padding, layout params, and minimum and
 * maximum sizes. Constructors that take attributes read the auto-fit flag, then push the inflated
 * text size and padding back through the scaling overrides. Padding and layout params are scaled
 * only on their first call. When AutoFitUtils.traditionalChinese is set, text is converted from
 * simplified to traditional Chinese. Otherwise, a custom typeface from AutoFitUtils, when there is
 * one, replaces any requested typeface.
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

public class TextView extends android.widget.TextView implements AutoFitConfig {

	private boolean autoFitEnabled = true;
	/**
	 * Counts scaled padding calls; only zero versus nonzero is tested, so the first setPadding is
	 * scaled and later ones are not. Field initializers run after the superclass constructor, so
	 * the count is zero when readAttributes runs.
	 */
	private int paddingAdjusted = 0;
	private int layoutParamsAdjusted = 0;

	public TextView(Context context) {
		super(context);
	}

	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);

	}

	public TextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	/**
	 * Re-applies the inflated text size and padding through this class's overrides so that both
	 * get scaled; this padding call uses up the one scaled padding call.
	 */
	private void readAttributes(final Context context, final AttributeSet attrs) {
		autoFitEnabled = AutoFitUtils.readAutoFitEnabled(context, attrs);
		setTextSize(getTextSize());
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}

	@Override
	public boolean getEnabledAutoFit() {
		return autoFitEnabled;
	}

	public void setEnabledAutoFit(boolean enabled) {
		this.autoFitEnabled = enabled;
	}

	@Override
	public void setTextSize(float size) {
		// The cast drops the fraction before scaling, so 14.7 px becomes 14 before scaleSize; the
		// scaled result is applied in pixels.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoFitUtils.scaleSize(this, (int) size));
	}

	@Override
	public void setTextSize(int unit, float size) {
		// The size is applied in the given unit; setTextSize(float) passes pixels after scaling.
		super.setTextSize(unit, size);
	}

	@Override
	public void setCompoundDrawablePadding(int pad) {
		super.setCompoundDrawablePadding(AutoFitUtils.scaleSize(this, pad));
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		super.setLineSpacing(AutoFitUtils.scaleVertical(getContext(), (int) add), mult);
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

	@Override
    public void setMaxWidth(int maxWidth) {
		// -1 and Integer.MAX_VALUE pass through unscaled as no-limit values; any other width is
		// scaled horizontally.
		maxWidth = (maxWidth == -1 || maxWidth == Integer.MAX_VALUE) ? maxWidth : AutoFitUtils.scaleHorizontal(getContext(), maxWidth, true);
        super.setMaxWidth(maxWidth);
    }

    @Override
    public void setTypeface(Typeface tf) {
        Typeface typeface = AutoFitUtils.getCustomTypeface(getContext().getApplicationContext());
        // The requested typeface is used only while traditional Chinese is on or no custom
        // typeface exists; otherwise the argument is ignored.
        if (!AutoFitUtils.traditionalChinese && typeface != null) {
            super.setTypeface(typeface);
        } else {
            super.setTypeface(tf);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null and empty text skip conversion; other text is flattened with toString before
        // simpToTrad, so span styling does not survive.
        if (AutoFitUtils.traditionalChinese && text != null && text.length() > 0) {
            super.setText(ChineseUtils.simpToTrad(text.toString()), type);
        } else {
            super.setText(text, type);
        }

    }


}
