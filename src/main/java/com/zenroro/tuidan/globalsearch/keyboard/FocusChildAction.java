/*
 * Callback that moves focus to one child of the view it is given. QuanPinKeyBoard.switchMode uses
 * it to put focus back on the mode toggle key.
 */
package com.zenroro.tuidan.globalsearch.keyboard;

import android.view.View;
import android.view.ViewGroup;

import com.zenroro.tuidan.util.OnViewReadyListener;

class FocusChildAction implements OnViewReadyListener {

    private final int index;
    private final QuanPinKeyBoard board;

    FocusChildAction(QuanPinKeyBoard board, int index) {
        this.board = board;
        this.index = index;
    }

    @Override
    public void onReady(View view) {
        ((ViewGroup) view).getChildAt(index).requestFocus();
    }
}
