/*
 * Draws a solid divider after each visible RecyclerView child: below it for orientation 1, to its
 * right for orientation 0. getItemOffsets reserves dividerSize pixels on that side of every item,
 * and onDraw paints a rect into exactly that gap, so the two must agree on side and size. The
 * Paint is created lazily on the first draw, and setColor works either before or after that.
 */
package com.zenroro.tuidan.widget.focus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    /**
     * 0 is Color.TRANSPARENT, so dividers stay invisible until setColor is called.
     */
    private int color = 0;
    private int orientation = 1;
    private int dividerSize = 1;

    public DividerDecoration(Context context, int orientation) {
        this.orientation = orientation;
        if (orientation == 1 || orientation == 0) {
            // Turns 1 dp into pixels. The unit argument is dividerSize, still 1 here
            // (TypedValue.COMPLEX_UNIT_DIP), and the value is 1.0f, so at density 2.0 dividerSize
            // becomes 2.
            this.dividerSize = (int) TypedValue.applyDimension(this.dividerSize, 1.0f, context.getResources().getDisplayMetrics());
            return;
        }
        throw new IllegalArgumentException("请传入正确的参数");
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        initPaint();
        if (this.orientation == 1) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts at the child's bottom margin edge and spans the padded width; for
            // a child bottom of 200, margin 0 and dividerSize 2 it covers y 200 to 202.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = this.dividerSize + top;
            canvas.drawRect(left, top, right, bottom, this.paint);
        }
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin;
            int right = this.dividerSize + left;
            canvas.drawRect(left, top, right, bottom, this.paint);
        }
    }

    private void initPaint() {
        if (this.paint == null) {
            // Flag 1 is Paint.ANTI_ALIAS_FLAG.
            this.paint = new Paint(1);
            this.paint.setColor(this.color);
            this.paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (this.orientation == 1) {
            outRect.set(0, 0, 0, this.dividerSize);
        } else {
            outRect.set(0, 0, this.dividerSize, 0);
        }
    }

    /**
     * Updates a paint that already exists; otherwise initPaint picks up the new color when it
     * creates one.
     */
    public void setColor(int color) {
        this.color = color;
        if (this.paint != null) {
            this.paint.setColor(this.color);
        }
    }
}
