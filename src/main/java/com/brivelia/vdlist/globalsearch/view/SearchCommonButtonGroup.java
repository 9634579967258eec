/*
 * Builds a group of buttons from a ButtonAdapter, puts an adapter-supplied divider between buttons
 * when one exists, and tracks which button is checked. populate must run after setAdapter; it
 * rebuilds the children and then checks position 0. select and setItemFocusable turn a button
 * position into a child index, doubling it once dividers are present. Check and focusability
 * changes go to the listeners set beforehand, so a check listener set after populate misses the
 * default check.
 */
package com.brivelia.vdlist.globalsearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brivelia.autofitviews.LinearLayout;
import com.brivelia.dev.common.util.Logger;

/**
 * SearchCommon分组按钮，该组件功能：
 * 1、设置适配器
 * 2、分组布局
 * <p/>
 * 说明：按钮控件中间可能添加分割线，因而控件索引需要作转换（使用分割线作为分组，分离分组按钮）
 * <p/>
 * -------------------按钮区
 * 按钮                 分割
 * 0                    1
 * 按钮                 分割
 * 2                    3
 * 按钮                 分割
 * 4                    5
 * -------------------按钮区
 */
public class SearchCommonButtonGroup extends LinearLayout {
    private static final String TAG = SearchCommonButtonGroup.class.getSimpleName();

    private boolean hasDivider = false;
    // 选中标识
    private int checkedPosition = -1;
    // 在分组内选中子项的索引
    private int checkedChildIndex = -1;
    // 分组按钮Adapter
    private ButtonAdapter adapter = null;
    // 按钮选中
    private ButtonCheckListener checkListener = null;
    // 焦点变化适配
    ButtonFocusListener focusListener = null;
    // 焦点可用适配
    private ButtonFocusAbleListener focusAbleListener = null;
    public SearchCommonButtonGroup(Context context) {
        super(context);
        init();
    }

    public SearchCommonButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchCommonButtonGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 通知选中状态发生变化
     *
     * @param checked  是否选择
     * @param position 选择项
     * @param v        被选中按钮
     */
    private void notifyCheck(boolean checked, int position, View v) {
        Logger.log(TAG,
                "onCheckItem isCheck = " + checked + " pos = " + position + " view = " + v);
        if (checkListener != null) {
            checkListener.onCheck(checked, position, v);
        }
    }

    /**
     * 初始化
     */
    private void init() {

    }

    /**
     * 注意：该方法必须执行，否则按钮无效
     * 根据适配器生成界面结构
     */
    public void populate() {
        if (getChildCount() > 0)
            this.removeAllViews();

        // State is reset on every rebuild so that indexes from the previous children are not
        // reused.
        hasDivider = false;
        checkedPosition = -1;
        checkedChildIndex = -1;

        View itemChild = null;
        if (adapter != null) {
            int size = adapter.getCount();
            // An empty adapter leaves the group with no children and no checked button.
            if (size <= 0)
                return;

            // A divider goes before every button but the first, so when each item yields a view
            // the children alternate button, divider, button, ending on a button.
            for (int i = 0; i < adapter.getCount(); i++) {
                // 添加分隔块
                if (i != 0 && adapter.getDividerView() != null) {
                    addView(adapter.getDividerView());
                    hasDivider = true;
                }

                // 添加真实按钮
                itemChild = adapter.getView(i);

                if (itemChild != null) {
                    // 标签为按钮索引加偏移量4096
                    itemChild.setTag(i + 4096);

                    itemChild.setOnClickListener(new ButtonClickListener(this));
                    itemChild.setOnFocusChangeListener(new ButtonFocusChangeListener(this));

                    addView(itemChild);
                }
            }
            // 默认选中第一项
            select(0);
        }
    }

    /**
     * checkSelect
     *
     * @param position
     */
    public void select(int position) {
        Logger.log(TAG, "checkSelect pos = " + position);
        // 获得真实的索引
        int childIndex = position;
        if (hasDivider) {
            // With dividers, button position 2 sits at child index 4, because a divider follows
            // each earlier button.
            childIndex = position * 2;
        }

        // Out-of-range positions are ignored and the current check is kept.
        if (childIndex < 0 || childIndex >= getChildCount())
            return;

        // The previously checked button is reported unchecked before the new one is reported
        // checked. Selecting the same position again sends both calls for the same view.
        if (-1 != this.checkedPosition && -1 != checkedChildIndex) {
            notifyCheck(false, checkedPosition, getChildAt(checkedChildIndex));
        }
        notifyCheck(true, position, getChildAt(childIndex));
        this.checkedPosition = position;
        this.checkedChildIndex = childIndex;
    }

    /**
     * 设置按钮焦点区域
     *
     * @param start
     * @param end
     * @param focusable true,false
     */
    public void setFocusableRange(int start, int end, boolean focusable) {
        // Both ends are inclusive, and positions outside the children are skipped one by one.
        for (int i = start; i <= end; i++) {
            setItemFocusable(i, focusable);
        }
    }

    /**
     * 设置按钮是否可获得焦点
     *
     * @param position
     * @param focusable
     */
    public void setItemFocusable(int position, boolean focusable) {
        // 获得真实的索引
        int childIndex = position;
        if (hasDivider) {
            childIndex = position * 2;
        }

        if (childIndex < 0 || childIndex >= getChildCount())
            return;
        View child = getChildAt(childIndex);
        // The listener hears of the change before the child's focusability is actually set.
        if (focusAbleListener != null) {
            focusAbleListener.onFocusAbleChanged(focusable, position, child);
        }
        child.setFocusable(focusable);
    }

    /**
     * 获取真实的选中索引
     *
     * @return
     */
    public int getRealCheckPos() {
        // Returns the child index, not the button position: with dividers, checked position 3
        // gives 6; -1 means nothing is checked.
        return this.checkedChildIndex;
    }

    public void setAdapter(ButtonAdapter adapter) {
        this.adapter = adapter;
    }

    public void setCheckListener(ButtonCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setFocusAbleListener(ButtonFocusAbleListener l) {
        this.focusAbleListener = l;
    }

    public void setFocusListener(ButtonFocusListener l) {
        this.focusListener = l;
    }
}
