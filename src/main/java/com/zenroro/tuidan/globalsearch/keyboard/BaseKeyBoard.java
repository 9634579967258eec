/*
 * Base class for the on-screen search keyboards. Subclasses build the key views and call the
 * protected on* methods, which pass each input, deletion, clear or focus move to the single
 * KeyboardListener set through setOnKeyboardListener. It also holds the list of row-end key views
 * and one key listener that the subclasses attach to their keys.
 */
package com.zenroro.tuidan.globalsearch.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.common.dev.util.Logger;
import com.zenroro.tuidan.globalsearch.MyGridLayout;

import java.util.ArrayList;

public class BaseKeyBoard extends MyGridLayout {

    private static final String TAG = BaseKeyBoard.class.getSimpleName();

    private KeyboardListener keyboardListener = null;
    /**
     * Filled by the subclasses' item factories and read by KeyNavListener. Subclasses clear it
     * before binding an adapter.
     */
    protected ArrayList focusableViews = new ArrayList();
    protected View.OnKeyListener keyListener = new KeyNavListener(this);


    public BaseKeyBoard(Context context) {
        super(context);
        init();
    }

    public BaseKeyBoard(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.init();
    }

    public BaseKeyBoard(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.init();
    }

    private void init() {
    }

    protected void onKeyInput(CharSequence key) {
        Logger.debugWithTag(TAG, "onKeyInput key = " + key);
        if (keyboardListener != null) {
            keyboardListener.onKeyInput(key);
        }
    }

    protected void onBackSpace() {
        Logger.debugWithTag(TAG, "onBackSpace");
        if (keyboardListener != null) {
            keyboardListener.onBackSpace();
        }
    }

    protected void onClearInput() {
        Logger.debugWithTag(TAG, "onClearInput");
        if (keyboardListener != null) {
            keyboardListener.onClearInput();
        }
    }


    /**
     * Returns false when no listener is set, so KeyNavListener leaves the key event unconsumed.
     */
    protected boolean onFocusMove(boolean forward, boolean isOut) {
        if (keyboardListener != null) {
            return keyboardListener.onFocusMove(forward, isOut);
        }
        return false;
    }

    public void setOnKeyboardListener(KeyboardListener listener) {
        keyboardListener = listener;
    }

}
