/*
 * Connects a focus container back to FocusManager. When the container reports a selection, its
 * params supply the drawable and offsets, and handleFocus moves the frame.
 */
package com.zenroro.tuidan.widget.focus;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.common.dev.util.Logger;
import com.zenroro.tuidan.widget.focus.base.FocusContainer;
import com.zenroro.tuidan.widget.focus.base.FocusItemSelectListener;

class ItemSelectListener implements FocusItemSelectListener {

    final FocusManager manager;

    ItemSelectListener(FocusManager focusmanager) {
        manager = focusmanager;
    }

    @Override
    public void onItemSelect(View view) {
        Logger.debugWithTag(FocusManager.TAG, "FocusItemSelectListener onItemSelect parent = " + view);
        if (view != null && (view instanceof FocusContainer)) {
            FocusParams params = ((FocusContainer) view).getParams();
            if (params != null) {
                Drawable drawable = params.drawable;
                // A null drawable keeps the frame the manager already uses.
                if (drawable != null)
                    manager.focusDrawable = drawable;
                Logger.debugWithTag(FocusManager.TAG, "params = " + params);
                // handleFocus receives the container itself, and getFocusRect then frames the
                // container's params.targetView.
                manager.handleFocus(view, params.xOffset, params.yOffset);
            }
        }
    }
}
