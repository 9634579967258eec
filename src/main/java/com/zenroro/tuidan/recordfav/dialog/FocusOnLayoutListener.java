/*
 * One-shot layout listener that ConfirmDialog registers on show; on the first global layout it
 * unregisters itself and moves focus to the dialog's sure button.
 */
package com.zenroro.tuidan.recordfav.dialog;

import android.view.ViewTreeObserver;

class FocusOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ConfirmDialog dialog;

    FocusOnLayoutListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        ViewTreeObserver observer = this.dialog.sureButton.getViewTreeObserver();
        observer.removeGlobalOnLayoutListener(this);
        this.dialog.sureButton.requestFocus();
    }
}
