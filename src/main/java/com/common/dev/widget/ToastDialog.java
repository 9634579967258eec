package com.common.dev.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.dev.LayoutIds;
import com.common.dev.autofitviews.TextView;
import com.common.dev.drawable.ShapeHelper;
import com.common.dev.util.AutoFitUtils;

/**
 * 自定义 Toast 弹窗对话框。
 * 用于在屏幕底部展示短暂的提示文本。
 */
class ToastDialog extends Dialog {

    private TextView textView;

    public ToastDialog(Context context) {
        super(context);
        setupDialog();
    }

    private void setupDialog() {
        // Must run before setContentView, because window features cannot be requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        inflateContentView();
        configureWindow();
    }

    private void inflateContentView() {
        View view = View.inflate(getContext(), LayoutIds.ly_toast, null);
        // The layout root must itself be the TextView, because the inflated view is cast directly.
        textView = (TextView) view;
        textView.setBackgroundDrawable(ShapeHelper.createBorderedShape(getContext()));
        setContentView(view);
    }

    private void configureWindow() {
        Window window = getWindow();
        // Not focusable, so key input stays with the window underneath.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        WindowManager.LayoutParams lParams = window.getAttributes();
        lParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // No dimming of the content behind the toast.
        lParams.dimAmount = 0.f;
        // With bottom gravity, this lifts the toast 42 dp above the bottom edge.
        lParams.y = AutoFitUtils.dpToPx(getContext(), 42);

        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // An empty drawable replaces the default dialog frame, so only the bordered text is drawn.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAttributes(lParams);
    }

    public TextView getTextView() {
        return textView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
