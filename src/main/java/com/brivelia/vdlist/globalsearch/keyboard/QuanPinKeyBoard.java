/*
 * Full-pinyin search keyboard that switches between a letter set and a digit set, with the mode
 * field telling which set is active. init sets up a five-column grid of non-scaling keys, sends
 * key presses to a QuanPinItemClickListener and takes key content from a QuanPinAdapter. setMode
 * stores the new mode and rebinds the adapter. Outside touch mode it also posts a
 * ModeSwitchRunnable that carries the key count of the new set.
 */
package com.brivelia.vdlist.globalsearch.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenroro.tuidan.R;
import com.brivelia.autofitviews.ImageView;
import com.brivelia.vdlist.util.ViewFocusUtils;
import com.brivelia.vdlist.globalsearch.KeyBoardAdapter;
import com.brivelia.vdlist.globalsearch.KeyItemClickListener;

/**
 * 全拼搜索键盘
 */
public class QuanPinKeyBoard extends KeyBoardGridBase {
    static final String TAG = QuanPinKeyBoard.class.getSimpleName();
    static final String[] LETTERS = new String[]{
            "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z"};
    static final String[] DIGITS = new String[]{
            "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "0"};
    Context context = null;
    // 当前模式；0 - 字母模式, 1 - 数字模式
    int mode = 0;
    // Adapter
    private KeyBoardAdapter adapter = new QuanPinAdapter(this);

    // 按键事件适配
    private KeyItemClickListener itemClickListener = new QuanPinItemClickListener(this);
    public QuanPinKeyBoard(Context context) {
        super(context);
        init();
    }
    public QuanPinKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public QuanPinKeyBoard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 创建功能按键（字母、数字切换/退格/清空输入）
     *
     * @param index
     * @return
     */
    private View createKeyView(int index) {
        int width = 0;
        int height = 0;

        ImageView $ = null;
        if (index > 3 || index < 0)
            return $;

        // Slot 0 is the mode toggle and shows the icon of the other mode: in digit mode (1) it
        // shows the letter icon, otherwise the digit icon.
        int[] ids = new int[]{
                (1 == mode ? R.mipmap.ic_search_letter : R.mipmap.ic_search_num),
                R.mipmap.ic_global_search_backspace,
                R.mipmap.ic_global_search_clear};
        $ = new ImageView(this.context);
        $.setImageResource(ids[index]);
        // Each slot gets its own pixel size, e.g. index 1 becomes 27 by 25; the default case
        // leaves the size at 0 by 0.
        switch (index) {
            case 0:
                width = 44;
                height = 44;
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
        $.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return $;
    }

    /**
     * 设置按键模式（字母，数字）
     *
     * @param mode 0 - 字母模式, 1 - 数字模式
     */
    private void setMode(int mode) {
        if (!isInTouchMode()) {
            int newPos = 0;
            // newPos equals the key count of the target set: 26 for LETTERS when switching to mode
            // 0, and 10 for DIGITS otherwise.
            if (mode == 0)
                newPos = 26;
            else
                newPos = 10;
            ViewFocusUtils.postRunnable(this, new ModeSwitchRunnable(this, newPos));
        }
        this.mode = mode;
        // 刷新界面
        refreshAdapter();
    }

    /**
     * 初始化
     */
    private void init() {
        context = getContext();
        // 设置布局参数
        configureGrid();

        setScaleAble(false);

        setOnItemClickListener(itemClickListener);
        // 刷新界面
        refreshAdapter();
    }

    private void configureGrid() {
        setChildBeginTop(20);
        setChildScaleHeight(44);
        setChildScaleWidth(44);
        setChildWidth(44);
        setChildHeight(44);
        setChildMarginHorizontal(30);
        setChildMarginVertical(22);
        setNumColumns(5);
    }

    private void refreshAdapter() {
        // itemViews is cleared and the same adapter is set again, so the grid is rebuilt for the
        // current mode; setMode relies on this after it changes the mode.
        itemViews.clear();
        setAdapter(adapter);
    }

}
