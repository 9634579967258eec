/*
 * Turns clicks on the full-pinyin keyboard into actions. Text keys type their label. The three
 * icon keys at the end toggle between letters and digits, delete one character or clear the input,
 * each logging an analytics event first.
 */
package com.zenroro.tuidan.globalsearch.keyboard;

import android.view.View;

import com.common.dev.analytics.AnalyticsTracker;
import com.common.dev.autofitviews.LinearLayout;
import com.common.dev.autofitviews.TextView;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.globalsearch.GridItemClickListener;

class QuanPinItemClickListener implements GridItemClickListener {

    final QuanPinKeyBoard board;

    QuanPinItemClickListener(QuanPinKeyBoard keyBoard){
        board = keyBoard;
    }

    @Override
    public void onItemClick(View view, int position) {
        Logger.debugWithTag(QuanPinKeyBoard.TAG, "onItemClick v = " + view);
        if (view instanceof TextView) {
            CharSequence key = ((TextView) view).getText();
            if (key != null) {
                board.onKeyInput(key);
            }
        } else if (view instanceof LinearLayout) {
            // Icon keys are told apart by their position against the child count, so they must be
            // the last three children: 26, 27 and 28 with letters, or 10, 11 and 12 with digits.
            if (position == (board.getChildCount() - 3)) {
                if (board.inputMode == 0) {
                    AnalyticsTracker.trackEvent(board.context, "search_action_MENU", "input_number");
                    board.switchMode(1);
                } else {
                    AnalyticsTracker.trackEvent(board.context, "search_action_MENU", "input_letter");
                    board.switchMode(0);
                }
            } else if (position == (board.getChildCount() - 2)) {
                AnalyticsTracker.trackEvent(board.context, "search_action_MENU", "delete_back");
                board.onBackSpace();
            } else if (position == (board.getChildCount() - 1)) {
                AnalyticsTracker.trackEvent(board.context, "search_action_MENU", "delete_all");
                board.onClearInput();
            }
        }
    }
}
