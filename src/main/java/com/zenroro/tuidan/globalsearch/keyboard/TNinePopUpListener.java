/*
 * Relays NumberPadPopup events from the nine-key keyboard. A chosen character is typed through the
 * board's KeyboardListener first and then passed to popupListener. Show and dismiss go only to
 * popupListener. Calls to popupListener are skipped when it is null.
 */
package com.zenroro.tuidan.globalsearch.keyboard;

import com.common.dev.util.Logger;
import com.zenroro.tuidan.globalsearch.view.NumberPadCallback;

class TNinePopUpListener implements NumberPadCallback {

    final TNineItemClickListener owner;

    TNinePopUpListener(TNineItemClickListener owner){
        this.owner = owner;
    }

    @Override
    public void onInput(CharSequence key) {
        Logger.debugWithTag(TNineKeyBoard.TAG, "m key = " + key);
        // Goes through BaseKeyBoard.onKeyInput, so a missing KeyboardListener just drops the key.
        owner.board.onKeyInput(key);
        if (owner.board.popupListener != null) {
            owner.board.popupListener.onInput(key);
        }
    }

    @Override
    public void onShow() {
        Logger.debugWithTag(TNineKeyBoard.TAG, "m onShow");
        if (owner.board.popupListener != null) {
            owner.board.popupListener.onShow();
        }
    }

    @Override
    public void onDismiss() {
        Logger.debugWithTag(TNineKeyBoard.TAG, "m onDismiss");
        if (owner.board.popupListener != null) {
            owner.board.popupListener.onDismiss();
        }
    }
}
