package com.common.dev.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.common.dev.util.AutoFitUtils;

/**
 * Builds the toast background: a dark translucent rounded rectangle with a light border.
 */
public final class ShapeHelper {

    private ShapeHelper() {
    }

    public static Drawable createBorderedShape(Context context) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.argb(0xcc, 0x20, 0x20, 0x20));
        shape.setCornerRadius(AutoFitUtils.scaleSize(context, 8));
        shape.setStroke(AutoFitUtils.scaleSize(context, 2), Color.argb(0x99, 0xff, 0xff, 0xff));
        return shape;
    }
}
