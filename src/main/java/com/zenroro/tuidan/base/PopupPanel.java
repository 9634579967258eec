package com.zenroro.tuidan.base;

import android.content.Context;
import android.view.KeyEvent;

import com.common.dev.player.controller.ControlPanel;

/**
 * A panel of the push player whose window the player hides through a HidePopWindowListener; BACK
 * hides it and goes no further.
 */
public abstract class PopupPanel extends ControlPanel {

    private PlayControllerCallbacks.HidePopWindowListener hideListener;

    public PopupPanel(Context context) {
        super(context);
    }

    public void setHidePopWindowListener(PlayControllerCallbacks.HidePopWindowListener listener) {
        hideListener = listener;
    }

    protected void hidePopWindow() {
        if (hideListener != null) {
            hideListener.hidePopWindow();
        }
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                hidePopWindow();
            }
            return true;
        }
        return false;
    }
}
