package com.common.dev.player.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Seek-bar thumb: a text (the position) centred at the top of the bounds, with an icon drawn
 * below it, moved by the icon offset.
 */
public class ThumbDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Drawable icon;
    private int iconOffsetX;
    private int iconOffsetY;

    public ThumbDrawable(Context context) {
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidateSelf();
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
        invalidateSelf();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        invalidateSelf();
    }

    public void setIconOffset(int x, int y) {
        iconOffsetX = x;
        iconOffsetY = y;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        int iconWidth = icon != null ? icon.getIntrinsicWidth() : 0;
        return Math.max((int) paint.measureText(text), Math.max(iconWidth, getBounds().width()));
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().height();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        canvas.drawText(text, b.exactCenterX(), b.top - paint.ascent(), paint);
        if (icon != null) {
            int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : b.width();
            int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : b.height();
            int left = b.centerX() - w / 2 + iconOffsetX;
            int top = b.top + iconOffsetY;
            icon.setBounds(left, top, left + w, top + h);
            icon.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
