/*
 * Callbacks through which a keyboard reports typed text, deletions, clearing and D-pad focus moves
 * to its host.
 */
package com.zenroro.tuidan.globalsearch.keyboard;

public interface KeyboardListener {

    //键盘输入回调
    void onKeyInput(CharSequence key);

    //删除键回调
    void onBackSpace();

    //清空输入框
    void onClearInput();

    //导航键处理
    boolean onFocusMove(boolean forward, boolean isOut);

}
