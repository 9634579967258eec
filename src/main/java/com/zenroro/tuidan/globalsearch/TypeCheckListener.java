/*
 * Check listener for the keyboard-type strip: the focused item gets a check mark drawn at its
 * left, losing focus removes the mark, and the focused index is taken as the keyboard type.
 */
package com.zenroro.tuidan.globalsearch;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.common.dev.util.AutoFitUtils;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.globalsearch.view.FocusSelectionListener;

class TypeCheckListener implements FocusSelectionListener {

    final GlobalSearchActivity activity;

    TypeCheckListener(GlobalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged(boolean hasFocus, int index, View view) {
        if (hasFocus) {
            Drawable drawableRight = activity.getResources().getDrawable(R.mipmap.ic_keyboard_type_check);
            // The check mark is sized 18 by 18 after AutoFitUtils scaling.
            drawableRight.setBounds(0, 0, AutoFitUtils.getFitSize(activity, 18), AutoFitUtils.getFitSize(activity, 18));
            ((TextView) view).setCompoundDrawablePadding(-5);
            ((TextView) view).setCompoundDrawables(drawableRight, null, null, null);

            // Applies the type at index when it differs from keyboardType, or when history is
            // showing so that the same type closes it. Otherwise, refocusing the active type only
            // redraws the mark.
            if (index != activity.keyboardType || activity.historyGroup.getVisibility() == View.VISIBLE) {
                activity.applyKeyboardType(index);
            }
        } else {
            ((TextView) view).setCompoundDrawables(null, null, null, null);
        }
    }
}
