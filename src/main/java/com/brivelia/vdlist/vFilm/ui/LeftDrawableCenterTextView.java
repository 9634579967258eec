/*
 * Text view that draws a left compound drawable and its text as one block centered horizontally.
 * The two-argument constructor and setLeftDrawable size the left drawable to 34 dp square and drop
 * the other three drawables; onDraw then shifts the canvas so the icon, padding and text sit
 * centered together.
 */
package com.brivelia.vdlist.vFilm.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.brivelia.autofitviews.TextView;
import com.brivelia.dev.common.util.DimenUtil;

public class LeftDrawableCenterTextView extends TextView {

    public LeftDrawableCenterTextView(Context context) {
        super(context);
    }

    public LeftDrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);

        // Drawables from XML attributes are read after super has applied them;
        // setCompoundDrawables uses the bounds as given, so they are set first.
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                drawableLeft.setBounds(0, 0, DimenUtil.dpToPx(getContext(), 34), DimenUtil.dpToPx(getContext(), 34));
            }
            setCompoundDrawables(drawableLeft, null, null, null);
        }
    }

    public LeftDrawableCenterTextView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {

                // Example: a 300 px wide view with an 80 px icon, 10 px padding and 110 px of text
                // translates by (300 - 200) / 2 = 50 px before the normal draw.
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                float calculateWidth = drawableLeft.getBounds().width() + textWidth + drawablePadding;
                canvas.translate((getWidth() - calculateWidth) / 2, 0);

            }
        }
        super.onDraw(canvas);
    }

    /**
     * Replaces the left icon at runtime with the same 34 dp bounds the XML constructor uses; any
     * top, right or bottom drawable is cleared.
     */
    public void setLeftDrawable(int l) {
        Drawable left = getResources().getDrawable(l);
        left.setBounds(0, 0, DimenUtil.dpToPx(getContext(), 34), DimenUtil.dpToPx(getContext(), 34));
        setCompoundDrawables(left, null, null, null);
    }

}
