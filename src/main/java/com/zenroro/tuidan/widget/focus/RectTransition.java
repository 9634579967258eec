/*
 * Holds a start rect and an end rect and produces the rect at a given animation fraction; a null
 * end is replaced by an empty Rect.
 */
package com.zenroro.tuidan.widget.focus;

import android.graphics.Rect;

class RectTransition {

    Rect from;
    Rect to;

    RectTransition(Rect rect, Rect rect1) {
        setFrom(rect);
        setTo(rect1);
    }

    void setFrom(Rect rect) {
        if (rect == null) {
            from = new Rect();
            return;
        } else {
            from = rect;
            return;
        }
    }

    void setTo(Rect rect) {
        if (rect == null) {
            to = new Rect();
            return;
        } else {
            to = rect;
            return;
        }
    }

    Rect interpolate(float f) {
        Rect rect = new Rect();
        // Each edge moves linearly and truncates toward zero. Left 0 to 100 at fraction 0.25 gives
        // 25; 10 to 0 at 0.55 gives 10 + (int) -5.5 = 5.
        rect.left = from.left + (int) ((float) (to.left - from.left) * f);
        rect.right = from.right + (int) ((float) (to.right - from.right) * f);
        rect.top = from.top + (int) ((float) (to.top - from.top) * f);
        rect.bottom = from.bottom + (int) ((float) (to.bottom - from.bottom) * f);
        return rect;
    }
}
