/*
 * Full-screen focusable popup that offers a single delete or a delete-all. A click dismisses it
 * and passes 1 or 2 to the DeleteTypeListener. On the buttons, DPAD down or MENU closes it, and
 * MENU is first forwarded to the PopupKeyListener. showAt animates the content and background in
 * and places the popup at the top of the anchor's window.
 */
package com.zenroro.tuidan.recordfav.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.common.dev.autofitviews.Button;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.animation.AnimationHelper;

public class DeletePopup implements View.OnClickListener, View.OnKeyListener {
    private Context context = null;
    private View bgView = null;
    private View contentView = null;
    private Button singleDelButton = null;
    private Button allDelButton = null;
    private Animation showAnimation = null;
    private PopupWindow popupWindow = null;
    private PopupKeyListener keyListener = null;
    private DeleteTypeListener deleteListener = null;

    public DeletePopup(Context context) {
        this.context = context;
        this.initViews();
    }

    private void initViews() {
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.layout_subscrible_edit_view, null);
        this.bgView = this.contentView.findViewById(R.id.bg);
        this.showAnimation = AnimationUtils.loadAnimation(this.context, R.anim.alpha_translate_top_in);
        // Overrides the XML duration so the content animation matches the 250 ms background
        // animation started in showAt.
        this.showAnimation.setDuration(250L);
        // -1 by -1 fills the screen, and true makes the popup focusable so the buttons receive key
        // events.
        this.popupWindow = new PopupWindow(this.contentView, -1, -1, true);
        this.singleDelButton = (Button) this.contentView.findViewById(R.id.btn_single_del);
        this.allDelButton = (Button) this.contentView.findViewById(R.id.btn_all_del);
        this.singleDelButton.setOnClickListener(this);
        this.allDelButton.setOnClickListener(this);
        this.singleDelButton.setOnKeyListener(this);
        this.allDelButton.setOnKeyListener(this);
        // Color 0 is fully transparent.
        ColorDrawable drawable = new ColorDrawable(0);
        this.popupWindow.setBackgroundDrawable(drawable);
        this.popupWindow.update();
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback, so the listener sees the popup already closed; clicks on
        // other view ids only dismiss it.
        this.popupWindow.dismiss();
        if (this.deleteListener != null) {
            switch (v.getId()) {
                case R.id.btn_single_del:
                    this.deleteListener.onDelete(1);
                    break;
                case R.id.btn_all_del:
                    this.deleteListener.onDelete(2);
            }

        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down (action 0) is handled; key-up always returns false.
        if (event.getAction() == 0) {
            switch (keyCode) {
                // DPAD down only dismisses the popup and consumes the key, with no forwarding.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    break;
                case KeyEvent.KEYCODE_MENU:
                    if (this.keyListener != null) {
                        this.keyListener.onKeyEvent(v, keyCode, event);
                    }
                    break;
                default:
                    // Other keys are left to default handling and the popup stays open.
                    return false;
            }

            this.popupWindow.dismiss();
            return true;
        }

        return false;
    }

    public void showAt(View anchor) {
        // Calls made while the popup is already showing are ignored, so the animations do not
        // restart.
        if (!this.popupWindow.isShowing()) {
            this.contentView.clearAnimation();
            this.contentView.setAnimation(this.showAnimation);
            this.showAnimation.start();
            AnimationHelper.playAnimationThenHide(this.context, this.bgView, 250, R.anim.alpha_in, 0);
            // Gravity 48 is TOP, placing the full-screen popup at offset 0,0 in the anchor's
            // window.
            this.popupWindow.showAtLocation(anchor, 48, 0, 0);
        }

    }

    public void setKeyListener(PopupKeyListener l) {
        this.keyListener = l;
    }

    public void setDeleteListener(DeleteTypeListener l) {
        this.deleteListener = l;
    }
}
