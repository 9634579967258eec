package com.zenroro.tuidan.globalsearch.keyboard;

import android.text.TextUtils;
import android.view.View;

import com.common.dev.autofitviews.TextView;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.globalsearch.GridItemClickListener;

/**
 * Stroke keys enter their glyph; the blank cells have no text and enter nothing.
 */
class BihuaItemClickListener implements GridItemClickListener {

    final BihuaKeyBoard board;

    BihuaItemClickListener(BihuaKeyBoard keyBoard){
        board = keyBoard;
    }

    @Override
    public void onItemClick(View view, int position) {
        Logger.debugWithTag(BihuaKeyBoard.TAG, "onItemClick v = " + view);
        if (view instanceof TextView) {
            CharSequence key = ((TextView) view).getText();
            if (!TextUtils.isEmpty(key)) {
                board.onKeyInput(key);
            }
        }
    }
}
