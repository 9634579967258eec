/*
 * Callback that item key listeners notify when a D-pad key moves focus within a list or grid, or
 * meets one of its four edges.
 */
package com.zenroro.tuidan.details.adapter;

/**
 * 选集页面焦点控制回调接口
 */
public interface FocusCallback {

    boolean onItemKey(int position, int keyCode);

    /**
     * 最上一行上键时的逻辑处理
     */
    boolean onUpEdge();

    /**
     * 最左边一列左键时的逻辑处理
     */
    boolean onLeftEdge();

    /**
     * 最右边一列右键时的逻辑处理
     */
    boolean onRightEdge();

    /**
     * 最下一行下键的逻辑处理
     */
    boolean onDownEdge();
}
