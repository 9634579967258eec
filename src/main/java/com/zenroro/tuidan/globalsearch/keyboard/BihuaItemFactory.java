/*
 * Builds the nine cells of the stroke keyboard from BihuaKeyBoard.STROKES. Empty entries become
 * blank, unfocusable text views, and the rest become focusable keys with the key background. Each
 * view gets the board's shared key listener, and the last key of each row is recorded in the
 * board's focusableViews.
 */
package com.zenroro.tuidan.globalsearch.keyboard;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.common.dev.autofitviews.TextView;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.globalsearch.GridAdapter;

class BihuaItemFactory implements GridAdapter {
    final BihuaKeyBoard board;

    BihuaItemFactory(BihuaKeyBoard keyBoard){
        board = keyBoard;
    }

    @Override
    public View getView(int position) {
        android.view.View v = null;
        Logger.debugWithTag(BihuaKeyBoard.TAG, "NUMBER length = " + BihuaKeyBoard.STROKES.length + " index = " + position);
        TextView textView = new TextView(board.context);
        textView.setText(BihuaKeyBoard.STROKES[position]);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(48F);
        textView.setTextColor(0xccf0f0f0);
        if (TextUtils.isEmpty(BihuaKeyBoard.STROKES[position])) {
            textView.setFocusable(false);
        } else {
            textView.setBackgroundResource(R.drawable.bg_search_keyboard_item);
            textView.setFocusable(true);
        }
        v = textView;

        Logger.debugWithTag(BihuaKeyBoard.TAG, "v = " + v);

        // In a three-column grid the non-empty strokes sit at 1, 3, 4, 5 and 7, so 1, 5 and 7 are
        // the last keys of the three rows.
        switch (position) {
            case 1://一
            case 5://丶
            case 7://乛
                board.focusableViews.add(v);
                break;
            default:
                break;
        }
        v.setOnKeyListener(board.keyListener);

        return v;
    }

    @Override
    public int getCount() {
        return BihuaKeyBoard.STROKES.length;
    }
}
