/*
 * Builds a title-less dialog pinned to the top of the screen that offers three clear buttons. All
 * three buttons share one click listener and one key listener. The click listener acts on the
 * activity's current tab and then dismisses the dialog. The key listener dismisses it on a D-pad
 * down press. The constructor inflates the buttons and then sizes the window. setButtonLabels is
 * called afterwards to choose which buttons show and what they read.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.dev.autofitviews.Button;
import com.common.dev.util.AutoFitUtils;
import com.zenroro.tuidan.R;

class ClearDialog extends Dialog {

    private Button clearSingleButton;
    private Button clearWeekButton;
    private Button clearAllButton;
    /**
     * Kept so ClearDialogClickListener can read emptyPosition and reach the history and collection
     * fragments.
     */
    final RecordFavActivity activity;
    public ClearDialog(RecordFavActivity activity,Context context) {
        super(context);
        this.activity=activity;
        initDialog();
    }

    private void initDialog() {
        // The no-title feature must be requested before setContentView, which initButtons calls.
        // Android rejects a window feature requested after content has been added, so these steps
        // cannot be reordered.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initButtons();
        initWindow();
    }

    private void initButtons() {
        View view = View.inflate(getContext(), R.layout.ly_record_dialog, null);
        ClearDialogClickListener clickListener = new ClearDialogClickListener(this);
        clearSingleButton = (Button) view.findViewById(R.id.btn_clear_single);
        clearWeekButton = (Button) view.findViewById(R.id.btn_clear_week);
        clearAllButton = (Button) view.findViewById(R.id.btn_clear_all);
        clearSingleButton.setOnClickListener(clickListener);
        clearWeekButton.setOnClickListener(clickListener);
        clearAllButton.setOnClickListener(clickListener);
        ClearDialogKeyListener keyListener = new ClearDialogKeyListener(this);

        // Key listeners are attached after the content is set. The button references stay valid
        // either way because they were found in the inflated view.
        setContentView(view);
        clearSingleButton.setOnKeyListener(keyListener);
        clearWeekButton.setOnKeyListener(keyListener);
        clearAllButton.setOnKeyListener(keyListener);
    }

    private void initWindow() {
        Window window = this.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is fixed to 88 converted by AutoFitUtils.dipToPx, and the width spans the
        // screen.
        lp.height = AutoFitUtils.dipToPx(getContext(), 88);
        window.setGravity(Gravity.TOP);
        // A BitmapDrawable with no bitmap replaces the default dialog background.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.RecordSetsSelectorAnimation);
    }

    /**
     * 根据删除类型设置不同的删除按钮值
     */
    public void setButtonLabels(String text1, String text2, String text3) {
        // An empty or null label hides its button, and the single button is never hidden. Example:
        // ("Delete", "", null) shows only the single button. The texts are still set, so hidden
        // buttons receive empty text.
        clearAllButton.setVisibility(TextUtils.isEmpty(text3) ? View.GONE : View.VISIBLE);
        clearWeekButton.setVisibility(TextUtils.isEmpty(text2) ? View.GONE : View.VISIBLE);
        clearSingleButton.setText(text1);
        clearWeekButton.setText(text2);
        clearAllButton.setText(text3);
    }
}
