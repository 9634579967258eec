/*
 * Handles clicks on the nine-key keyboard by looking at each cell's first child. Digit keys
 * without letters type their digit. Digit keys with letters open a NumberPadPopup over the key.
 * The two icon keys delete one character or clear the input.
 */
package com.zenroro.tuidan.globalsearch.keyboard;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.common.dev.autofitviews.ImageView;
import com.common.dev.autofitviews.TextView;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.globalsearch.GridItemClickListener;
import com.zenroro.tuidan.globalsearch.view.NumberPadPopup;

class TNineItemClickListener implements GridItemClickListener {
    final TNineKeyBoard board;

    TNineItemClickListener(TNineKeyBoard keyBoard){
        board = keyBoard;
    }

    @Override
    public void onItemClick(View view, int position) {
        Logger.debugWithTag(TNineKeyBoard.TAG, "onItemClick v = " + view);
        View child = ((ViewGroup) view).getChildAt(0);
        if (child instanceof TextView) {
            CharSequence key = ((TextView) child).getText();
            // Positions 0 (digit 1) and 10 (digit 0) have no letters, so they type directly.
            if (TextUtils.isEmpty(TNineKeyBoard.LETTERS[position])) {
                board.onKeyInput(key);
            } else {
                // The popup is created once, on first use, and then reused; its callbacks reach
                // the board through TNinePopUpListener.
                if (board.popup == null) {
                    board.popup = new NumberPadPopup(board.context);
                    board.popup.setListener(new TNinePopUpListener(this));
                }

                board.popup.setDigits(TNineKeyBoard.LETTERS[position], key);
                int[] location = new int[2];
                view.getLocationOnScreen(location);

                Logger.debugWithTag(TNineKeyBoard.TAG,
                        "c0 = " + location[0] + " c1 = " + location[1] + " cw = " + view.getMeasuredWidth() + " ch = " + view.getMeasuredHeight() +
                        "tw = " + board.popup.getWidth() + " th = " + board.popup.getHeight());


                // The offsets center the popup on the key. For example, with a 200-wide popup over
                // an 86-wide key, horOffset is 57, so the popup starts 57 left of the key;
                // topOffset then shifts it 10 down.
                int horOffset = (board.popup.getWidth() - view.getMeasuredWidth()) / 2;
                int verOffset = (board.popup.getHeight() - view.getMeasuredHeight()) / 2;

                int leftOffset = 0;
                int topOffset = 10;

                int x = location[0] - horOffset + leftOffset;
                int y = location[1] - verOffset + topOffset;
                // Showing against the decor view requires board.context to be an Activity; any
                // other context makes this cast throw ClassCastException.
                board.popup.showAtLocation(((Activity) board.context).getWindow().getDecorView(),
                        Gravity.NO_GRAVITY, x, y);
            }
        } else if (child instanceof ImageView) {
            if ("BackSpace".equals(TNineKeyBoard.KEYS[position])) {
                board.onBackSpace();
            } else if ("ClearInput".equals(TNineKeyBoard.KEYS[position])) {
                board.onClearInput();
            }
        }
    }
}
