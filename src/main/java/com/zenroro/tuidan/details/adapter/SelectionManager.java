/*
 * Holds the selected adapter index for SelectableAdapter, -1 meaning none, and the holder recorded
 * with it. clearSelect resets only the index, so the last holder can still be read.
 * deselectCurrent uses it when the RecyclerView has no holder for the index.
 */
package com.zenroro.tuidan.details.adapter;

import android.support.v7.widget.RecyclerView;

import com.common.dev.util.Logger;

class SelectionManager {
    final SelectableAdapter adapter;
    private int selectedIndex;
    private RecyclerView.ViewHolder selectedHolder;

    SelectionManager(SelectableAdapter adapter) {
        this.adapter = adapter;
        selectedIndex = - 1;
    }

    public void setSelect(int index, RecyclerView.ViewHolder holder){
        selectedIndex = index;
        selectedHolder = holder;
        Logger.debugWithTag(SelectableAdapter.TAG, "setSelect index = " + selectedIndex + " holder = " + selectedHolder);
    }

    public RecyclerView.ViewHolder getSelectHolder(){
        Logger.debugWithTag(SelectableAdapter.TAG, "getSelectHolder = " + selectedHolder);
        return selectedHolder;
    }

    public int getSelectIndex(){
        return selectedIndex;
    }

    public void clearSelect(){
        selectedIndex = -1;
    }

    public boolean hasSelection(){
        return -1 == selectedIndex ? false : true;
    }
}
