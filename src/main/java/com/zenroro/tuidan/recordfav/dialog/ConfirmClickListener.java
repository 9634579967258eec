/*
 * Callback run when ConfirmDialog's sure button is clicked, just before the dialog dismisses.
 */
package com.zenroro.tuidan.recordfav.dialog;

import android.view.View;

public interface ConfirmClickListener {
    void onConfirmClick(View view);
}
