/*
 * Draws an image clipped to a rounded rectangle inset by the border width, with a circular stroke
 * drawn over it. draw opens a layer and paints a white rounded rectangle as a mask. It then opens
 * a second layer with SRC_IN, so the image that super draws shows only where the mask is opaque,
 * draws the stroke, and restores both layers. onLayout keeps the inset rectangle in step with the
 * view size. Corner radius and border width come from XML attributes or from the dip-based
 * setters.
 */
package com.brivelia.vdlist.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.common.attrs.Styleable;
import com.zenroro.tuidan.R;
import com.brivelia.autofitviews.ImageView;
import com.brivelia.dev.common.util.DimenUtil;

public class RoundIconImage extends ImageView {

    /**
     * View bounds inset by borderWidth on every side; empty until the first layout, and set only
     * in onLayout.
     */
    private final RectF contentRect = new RectF();
    private float cornerRadius = 0.0f;
    private final Paint maskPaint = new Paint();
    private final Paint layerPaint = new Paint();
    private int borderWidth = 0;
    private Context context;
    private Paint strokePaint;

    public RoundIconImage(Context context) {
        super(context);
        initFromAttributes(context, null);
    }

    public RoundIconImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        strokePaint = new Paint();
        this.context = context;
        TypedArray attributes = context.obtainStyledAttributes(attrs, Styleable.RoundIconImageView);
        // Values read here are truncated to int. They are already in pixels, so they are stored
        // directly rather than through the dip-converting setters.
        cornerRadius = (int) attributes.getDimension(4, 0);
        borderWidth = (int) attributes.getDimension(3, 0);
        attributes.recycle();

        maskPaint.setAntiAlias(true);
        // SRC_IN keeps the image's pixels only where the white rounded rectangle was drawn.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        layerPaint.setAntiAlias(true);
        layerPaint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        // Two saveLayer calls, matched by the two restore calls at the end of this method.
        canvas.saveLayer(contentRect, layerPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, layerPaint);
        canvas.saveLayer(contentRect, maskPaint, Canvas.ALL_SAVE_FLAG);

        super.draw(canvas);
        strokePaint.setColor(getResources().getColor(R.color.white_5));
        strokePaint.setAntiAlias(true);
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        strokePaint.setStrokeWidth(borderWidth);
        strokePaint.setStyle(Paint.Style.STROKE);

        // The circle is centred in the view with radius cornerRadius - borderWidth; for example,
        // radius 40 and border 2 give 38.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, cornerRadius - borderWidth, strokePaint);
        canvas.restore();
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int w = getWidth();
        int h = getHeight();

        contentRect.set(
                0 + borderWidth,
                0 + borderWidth,
                w - borderWidth,
                h - borderWidth
        );
    }

    //  1.设置边框厚度
    public void setCircleWidth(int width) {
        // Converts dip to pixels but does not invalidate, and contentRect keeps its old inset
        // until the next layout.
        this.borderWidth = DimenUtil.dipToPx(
                context, width);
    }

    // 2. 设置  圆角DIP
    public void setRectAdius(float rectAdius) {
        // The fractional part is dropped before conversion, so 4.7 dip is treated as 4.
        this.cornerRadius = DimenUtil.dipToPx(
                context, (int) rectAdius);
        invalidate();
    }
}
