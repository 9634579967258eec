/*
 * Stroke-input keyboard: a three-column, nine-cell grid whose cells come from BihuaItemFactory and
 * whose clicks go to a BihuaItemClickListener.
 */
package com.zenroro.tuidan.globalsearch.keyboard;

import android.content.Context;
import android.util.AttributeSet;

import com.zenroro.tuidan.globalsearch.GridAdapter;
import com.zenroro.tuidan.globalsearch.GridItemClickListener;

public class BihuaKeyBoard extends BaseKeyBoard {

    static final String TAG = BihuaKeyBoard.class.getSimpleName();

    /**
     * Indexed by grid position. Empty strings mark blank cells, so the five strokes form a plus
     * shape across the 3x3 grid.
     */
    static final String[] STROKES = {"", "一", "", "丿", "丨", "丶", "", "乛", ""};


    Context context = null;

    /**
     * Field initializers run after the BaseKeyBoard constructor returns but before init3, so both
     * objects exist when init3 binds them.
     */
    private GridAdapter adapter5 = new BihuaItemFactory(this);

    private GridItemClickListener itemClickListener = new BihuaItemClickListener(this);

    public BihuaKeyBoard(Context context) {
        super(context);
        init3();
    }

    public BihuaKeyBoard(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init3();
    }

    public BihuaKeyBoard(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init3();
    }

    private void init3() {
        context = getContext();

        configureLayout();

        setScaleAble(false);
        setOnItemClickListener(itemClickListener);
        // Emptied before binding so that only views the factory builds for this grid are treated
        // as row ends.
        focusableViews.clear();
        bindAdapter();

    }

    private void configureLayout() {
        setChildBeginTop(30);
        setChildScaleHeight(86);
        setChildScaleWidth(75);
        setChildWidth(86);
        setChildHeight(75);
        setChildMarginHorizontal(45);
        setChildMarginVertical(45);
        setNumColumns(3);
    }

    private void bindAdapter() {
        setAdapter(adapter5);
    }


}
