/*
 * Builds the cells of the full-pinyin keyboard for the board's current inputMode: one text key per
 * letter or digit, then three icon keys made by createIconView. Every cell is focusable and
 * carries the shared key listener, and row ends are added to focusableViews.
 */
package com.zenroro.tuidan.globalsearch.keyboard;

import android.view.Gravity;
import android.view.View;

import com.common.dev.autofitviews.LinearLayout;
import com.common.dev.autofitviews.TextView;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.globalsearch.GridAdapter;

class QuanPinItemFactory implements GridAdapter {
    final QuanPinKeyBoard board;

    QuanPinItemFactory(QuanPinKeyBoard keyBoard){
        board = keyBoard;
    }

    @Override
    public View getView(int position) {
        android.view.View v = null;
        Logger.debugWithTag(QuanPinKeyBoard.TAG, "Letter length = " + QuanPinKeyBoard.LETTERS.length + " index = " + position);
        String[] letters = QuanPinKeyBoard.LETTERS;
        if (1 == board.inputMode) {
            letters = QuanPinKeyBoard.DIGITS;
        }
        if (position < letters.length) {
            TextView textView = new TextView(board.context);
            textView.setText(letters[position]);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(board.getResources().getDimension(R.dimen.textsize_dev_28));
            textView.setFocusable(true);
            textView.setBackgroundResource(R.drawable.bg_search_keyboard_item);
            textView.setTextColor(0xffffffff);
            v = textView;
        } else {
            LinearLayout linearlayout = new LinearLayout(board.context);
            linearlayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
            linearlayout.setGravity(Gravity.CENTER);
            linearlayout.setFocusable(true);
            linearlayout.setBackgroundResource(R.drawable.bg_search_keyboard_item);
            // Icon keys follow the characters, so offsets 0, 1 and 2 select the toggle, backspace
            // and clear icons.
            android.view.View child = board.createIconView(position - letters.length);
            linearlayout.addView(child);

            v = linearlayout;
        }


        // With five columns, positions 4, 9, 14, 19 and 24 close full rows, and the last cell
        // closes the short final row. In letter mode that cell is 28; in digit mode the row ends
        // are 4, 9 and 12.
        if ((position == getCount() - 1) || (position + 1) % 5 == 0) {
            board.focusableViews.add(v);
        }

        v.setOnKeyListener(board.keyListener);
        Logger.debugWithTag(QuanPinKeyBoard.TAG, "view = " + v);

        return v;
    }

    @Override
    public int getCount() {
        // Three icon keys are added to the characters, giving 29 cells for letters and 13 for
        // digits.
        return board.inputMode == 0
            ? QuanPinKeyBoard.LETTERS.length + 3
            : QuanPinKeyBoard.DIGITS.length + 3;
    }
}
