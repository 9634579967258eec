/*
 * Builds the twelve cells of the nine-key keyboard from TNineKeyBoard.KEYS. Each cell is a
 * vertical, centered, focusable container holding either a digit with its letter group beneath it,
 * or a backspace or clear icon. Every cell gets the shared key listener, and cells in the right
 * column join focusableViews.
 */
package com.zenroro.tuidan.globalsearch.keyboard;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.common.dev.autofitviews.ImageView;
import com.common.dev.autofitviews.LinearLayout;
import com.common.dev.autofitviews.TextView;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.globalsearch.GridAdapter;

class TNineItemFactory implements GridAdapter {
    final TNineKeyBoard board;

    TNineItemFactory(TNineKeyBoard keyBoard){
        board = keyBoard;
    }

    @Override
    public View getView(int position) {
        View v = null;
        Logger.debugWithTag(TNineKeyBoard.TAG, "NUMBER length = " + TNineKeyBoard.KEYS.length + " index = " + position);
        LinearLayout layout = new LinearLayout(board.context);
        layout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -1));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        // KEYS holds names rather than labels for the icon keys, so these two entries are matched
        // by string and never shown as text.
        if ("BackSpace".equals(TNineKeyBoard.KEYS[position]) || "ClearInput".equals(TNineKeyBoard.KEYS[position])) {
            // Clear is the default. Backspace replaces the icon and uses a 27-wide image instead
            // of 23; both are 25 high.
            int src = R.mipmap.ic_global_search_clear;
            int width = 23;
            if ("BackSpace".equals(TNineKeyBoard.KEYS[position])) {
                src = R.mipmap.ic_global_search_backspace;
                width = 27;
            }

            ImageView imageView = new ImageView(board.context);
            imageView.setImageResource(src);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(width, 25));

            layout.setBackgroundResource(R.drawable.bg_search_keyboard_item);
            layout.addView(imageView);
        } else {
            TextView digit = new TextView(board.context);
            digit.setText(TNineKeyBoard.KEYS[position]);
            digit.setGravity(Gravity.CENTER);
            digit.setTextSize(32F);
            digit.setTextColor(0xccf0f0f0);
            layout.addView(digit);

            // LETTERS is indexed like KEYS. Null entries, such as those for 1 and 0, leave the
            // digit alone in its cell with no second line.
            if (TNineKeyBoard.LETTERS[position] != null) {
                TextView letter = new TextView(board.context);
                letter.setText(TNineKeyBoard.LETTERS[position]);
                letter.setGravity(Gravity.CENTER);
                letter.setTextSize(21F);
                letter.setTextColor(0xcc94b4be);
                layout.addView(letter);
            }

            layout.setBackgroundResource(R.drawable.bg_search_keyboard_item);
        }

        layout.setFocusable(true);

        v = layout;
        // With three columns, positions 2, 5, 8 and 11 end their rows.
        if ((position + 1) % 3 == 0) {
            board.focusableViews.add(v);
        }

        v.setOnKeyListener(board.keyListener);
        Logger.debugWithTag(TNineKeyBoard.TAG, "v = " + v);
        return v;
    }

    @Override
    public int getCount() {
        return TNineKeyBoard.KEYS.length;
    }
}
