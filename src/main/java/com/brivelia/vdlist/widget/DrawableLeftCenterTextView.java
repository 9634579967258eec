/*
 * Centers a left compound drawable together with its text: before the normal draw, onDraw adds the
 * text width, the icon's intrinsic width and the drawable padding, then shifts the canvas right so
 * the whole group sits in the middle of the view.
 */
package com.brivelia.vdlist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.brivelia.autofitviews.TextView;

/**
 * 左边图标居中Text
 */
public class DrawableLeftCenterTextView extends TextView {

    public DrawableLeftCenterTextView(Context context) {
        super(context);
    }

    public DrawableLeftCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableLeftCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable[] = this.getCompoundDrawables();
        if (drawable != null) {
            Drawable drawableLeft = drawable[0];
            if (drawableLeft != null) {
                float textWidth = this.getPaint().measureText(getText().toString());
                int drawablePadding = this.getCompoundDrawablePadding();
                int drawableWidth = 0;
                drawableWidth = drawableLeft.getIntrinsicWidth();
                // Example: view width 300, text 100, icon 40 and padding 10 give a body of 150 and
                // a shift of (300 - 150) / 2 = 75 pixels; only x moves, and the text is measured
                // as one line.
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                canvas.translate((this.getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
