/*
 * Nine-key keyboard: a three-column grid of the digits 1–9, backspace, 0 and clear, built by
 * TNineItemFactory. Clicks on keys with letters open a NumberPadPopup, which
 * TNineItemClickListener creates lazily and stores in popup. The popup's events are forwarded to
 * the optional popupListener.
 */
package com.zenroro.tuidan.globalsearch.keyboard;

import android.content.Context;
import android.util.AttributeSet;

import com.zenroro.tuidan.globalsearch.GridAdapter;
import com.zenroro.tuidan.globalsearch.GridItemClickListener;
import com.zenroro.tuidan.globalsearch.view.NumberPadCallback;
import com.zenroro.tuidan.globalsearch.view.NumberPadPopup;

public class TNineKeyBoard extends BaseKeyBoard {


    static final String TAG = TNineKeyBoard.class.getSimpleName();

    /**
     * Parallel to KEYS by position. Null means the key has no letter group and types its digit
     * directly.
     */
    static final String[] LETTERS = {
        null, "ABC", "DEF",
        "GHI", "JKL", "MNO",
        "PQRS", "TUV", "WXYZ",
        null, null, null,
        null
    };

    /**
     * BackSpace and ClearInput are names that the factory and click listener match to build icon
     * keys; they are not text to type.
     */
    static final String[] KEYS = {
        "1", "2", "3",
        "4", "5", "6",
        "7", "8", "9",
        "BackSpace", "0", "ClearInput"
    };

    NumberPadPopup popup = null;
    NumberPadCallback popupListener = null;

    Context context = null;

    private GridAdapter adapter7 = new TNineItemFactory(this);

    private GridItemClickListener itemClickListener = new TNineItemClickListener(this);

    public TNineKeyBoard(Context context) {
        super(context);
        init5();
    }

    public TNineKeyBoard(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init5();
    }

    public TNineKeyBoard(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init5();
    }

    private void init5() {
        context = getContext();

        configureLayout();

        setScaleAble(false);
        setOnItemClickListener(itemClickListener);
        bindAdapter();


    }

    private void configureLayout() {
        setChildBeginTop(20);
        setChildScaleHeight(86);
        setChildScaleWidth(75);
        setChildWidth(86);
        setChildHeight(75);
        setChildMarginHorizontal(37);
        setChildMarginVertical(25);
        setNumColumns(3);
    }

    private void bindAdapter() {
        setAdapter(adapter7);
    }

    /**
     * This listener receives only the popup's input, show and dismiss events. Typed text still
     * goes to the KeyboardListener as well.
     */
    public void setTNineCirclePopUpListener(NumberPadCallback listener) {
        popupListener = listener;
    }

}
