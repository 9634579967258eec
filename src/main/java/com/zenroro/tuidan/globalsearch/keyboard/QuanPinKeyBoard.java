/*
 * Full-pinyin keyboard: a five-column grid of letters A–Z or digits, followed by mode toggle,
 * backspace and clear keys. inputMode selects the character set. QuanPinItemFactory reads it while
 * building cells, and QuanPinItemClickListener calls switchMode from the toggle key, which sets
 * the mode and rebinds the adapter.
 */
package com.zenroro.tuidan.globalsearch.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.common.dev.autofitviews.ImageView;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.globalsearch.GridAdapter;
import com.zenroro.tuidan.globalsearch.GridItemClickListener;
import com.zenroro.tuidan.util.OnViewReadyListener;
import com.zenroro.tuidan.util.ViewUtil;

public class QuanPinKeyBoard extends BaseKeyBoard {

    static final String TAG = QuanPinKeyBoard.class.getSimpleName();

    static final String[] LETTERS = {
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
        "S", "T", "U", "V", "W", "X", "Y", "Z"
    };

    static final String[] DIGITS = {
        "1", "2", "3", "4", "5", "6", "7", "8", "9", "0"
    };

    Context context = null;

    /**
     * 0 shows letters, 1 shows digits.
     */
    int inputMode = 0;


    private GridAdapter adapter6 = new QuanPinItemFactory(this);

    private GridItemClickListener itemClickListener = new QuanPinItemClickListener(this);

    public QuanPinKeyBoard(Context context) {
        super(context);
        init4();
    }

    public QuanPinKeyBoard(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init4();
    }

    public QuanPinKeyBoard(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init4();
    }

    private void init4() {
        context = getContext();
        configureLayout();

        setScaleAble(false);
        setOnItemClickListener(itemClickListener);
        refreshAdapter();

    }

    private void configureLayout() {
        setChildBeginTop(20);
        setChildScaleHeight(44);
        setChildScaleWidth(44);
        setChildWidth(44);
        setChildHeight(44);
        setChildMarginHorizontal(30);
        setChildMarginVertical(22);
        setNumColumns(5);
    }

    /**
     * Returns the icon for the icon key at the given offset after the characters, with a fixed
     * size per key. Indices below 0 or above 3 give null.
     */
    View createIconView(int index) {
        View iconView = null;
        if (index > 3 || index < 0) {
            return iconView;
        }

        // The toggle icon shows the mode it switches to: the letter icon while digits are shown,
        // the number icon otherwise.
        int[] srcs = {
            (1 == inputMode)
                ? R.mipmap.ic_search_letter
                : R.mipmap.ic_search_num,
            R.mipmap.ic_global_search_backspace,
            R.mipmap.ic_global_search_clear,
        };

        iconView = new ImageView(context);
        ((ImageView) iconView).setImageResource(srcs[index]);
        int width = 0;
        int height = 0;

        switch (index) {
            case 0:
                height = width = 44;
                break;
            case 1:
                width = 27;
                height = 25;
                break;
            case 2:
                width = 23;
                height = 25;
                break;
            default:
                break;
        }

        iconView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return iconView;
    }

    private void refreshAdapter() {
        // The factory appends row-end views as it builds them, so the list is emptied first;
        // otherwise views from the previous mode would stay in it.
        focusableViews.clear();
        setAdapter(adapter6);
    }


    void switchMode(int newMode) {

        if (!this.isInTouchMode()) {
            // The index is that of the toggle key in the new layout. It follows the 10 digits or
            // the 26 letters, so focus returns to the key just pressed.
            int childIndex = 10;
            if (newMode == 0) {
                childIndex = 26;
            }
            OnViewReadyListener action = new FocusChildAction(this, childIndex);
            ViewUtil.onLayoutReady(this, action);
        }

        // The mode is set before the adapter is rebound because the factory and getCount read
        // inputMode while building.
        this.inputMode = newMode;
        refreshAdapter();

    }

}
