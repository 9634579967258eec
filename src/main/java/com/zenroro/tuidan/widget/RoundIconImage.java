/*
 * An image view with rounded corners and a circular stroke. onLayout sets roundRect inset by
 * circleWidth on each side. draw paints a white rounded rectangle in one layer, draws the image in
 * a second layer with SRC_IN so only pixels over that rectangle remain, adds the stroke circle,
 * and restores both layers. Corner radius and stroke width come from styled attributes and are
 * scaled through AutoFitUtils.
 */
package com.zenroro.tuidan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.common.dev.autofitviews.ImageView;
import com.common.dev.util.AutoFitUtils;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.StyleableIds;

/**
 * 实现圆角功能。
 */
public class RoundIconImage extends ImageView {

    private Paint strokePaint;
    private final RectF roundRect = new RectF();
    private float cornerRadius = 0;
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint();

    private int circleWidth = 0;

    private Context context;

    public RoundIconImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundIconImage(Context context) {
        super(context);
        initAttributes(context, null);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        strokePaint = new Paint();
        this.context = context;
        // Values read here are raw; the setters below scale them.
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.RoundIconImageView);
        cornerRadius = (int) a.getDimension(4, 0);
        circleWidth = (int) a.getDimension(3, 0);
        a.recycle();

        setCircleWidth(circleWidth);
        setRectAdius(cornerRadius);
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        borderPaint.setAntiAlias(true);
        borderPaint.setColor(0xffffffff);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = getWidth();
        int height = getHeight();
		// For example, a 100x100 view with circleWidth 4 gets the rectangle 4,4,96,96.
		roundRect.set(0 + circleWidth, 0 + circleWidth, width - circleWidth, height - circleWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(roundRect, borderPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, borderPaint);
        // This layer is composited with maskPaint's SRC_IN, so the image is kept only where the
        // rounded rectangle was drawn.
        canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);

        strokePaint.setColor(getResources().getColor(R.color.white_5));
        strokePaint.setAntiAlias(true);
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        strokePaint.setStrokeWidth(circleWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Draws a centered circle of radius cornerRadius minus circleWidth; with radius 50 and
        // width 4, the stroke runs at radius 46.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, cornerRadius - circleWidth, strokePaint);
        // The two restores pair with the two saveLayer calls.
        canvas.restore();
        canvas.restore();
    }

    public void setCircleWidth(int width) {
        // Does not invalidate; roundRect keeps the old inset until the next onLayout.
        this.circleWidth = AutoFitUtils.scaleWidth(context, width);
    }

    public void setRectAdius(float adius) {
        this.cornerRadius = AutoFitUtils.scaleWidth(context, (int) adius);
        invalidate();
    }
}
