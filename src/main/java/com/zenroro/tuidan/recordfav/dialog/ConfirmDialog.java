/*
 * Full-screen confirmation dialog with sure and cancel buttons. It focuses the sure button once
 * the layout is done. Either button closes it, and the sure button calls the ConfirmClickListener
 * first.
 */
package com.zenroro.tuidan.recordfav.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.common.dev.autofitviews.Button;
import com.zenroro.tuidan.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    Button sureButton = null;
    private Button cancelButton = null;
    private ConfirmClickListener clickListener = null;

    public ConfirmDialog(Context context) {
        super(context);
        this.initViews();
    }

    private void initViews() {
        Window window = this.getWindow();
        window.setFlags(1024, 1024);
        // FEATURE_NO_TITLE must be requested before setContentView, or Android throws.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.dialog_delete_confirm);
        this.sureButton = (Button) this.findViewById(R.id.btn_sure);
        this.cancelButton = (Button) this.findViewById(R.id.btn_cancel);
        this.sureButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.setupWindow();
    }

    private void setupWindow() {
        Window window = this.getWindow();
        window.setFlags(1024, 1024);
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 is MATCH_PARENT, so the window covers the screen; the dim flag added below makes
        // dimAmount 0.8 take effect.
        lp.width = -1;
        lp.dimAmount = 0.8F;
        lp.height = -1;
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAttributes(lp);
        window.addFlags(2);
        window.setWindowAnimations(R.style.ExitDialogAnimation);
    }

    @Override
    public void show() {
        // Each show adds a fresh one-shot listener that removes itself after the first layout, so
        // repeated shows do not pile up listeners.
        if (this.sureButton != null) {
            ViewTreeObserver viewTreeObserver = this.sureButton.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new FocusOnLayoutListener(this));
        }

        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                if (this.clickListener != null) {
                    this.clickListener.onConfirmClick(v);
                }
            // The sure case has no break, so it falls through and dismisses the dialog after the
            // listener runs.
            case R.id.btn_cancel:
                this.dismiss();
            default:
        }
    }

    public void setClickListener(ConfirmClickListener listener) {
        this.clickListener = listener;
    }
}
