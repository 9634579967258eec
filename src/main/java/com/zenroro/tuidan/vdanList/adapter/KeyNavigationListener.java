/*
 * Callback that moves focus from the item with a view id according to a key code.
 */
package com.zenroro.tuidan.vdanList.adapter;

public interface KeyNavigationListener {
    boolean onNavigate(int viewId, int keyCode);
}
