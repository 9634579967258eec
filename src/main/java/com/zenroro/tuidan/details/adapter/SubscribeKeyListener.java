/*
 * Handles D-pad key-down on a subscription row laid out by a GridLayoutManager, and acts only
 * while keyCallback is set. It uses the adapter position and the span count to find grid edges. At
 * an edge the matching FocusCallback method decides, and its result is returned. Otherwise the key
 * returns false and is left to the framework, and the parent may first scroll one row toward the
 * next line.
 */
package com.zenroro.tuidan.details.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

class SubscribeKeyListener implements View.OnKeyListener{
    
    
    final SubscribeHolder holder;
    
    final SubscribeAdapter adapter;
    SubscribeKeyListener(final SubscribeHolder holder,SubscribeAdapter adapter) {
    	this.holder = holder;
    	this.adapter = adapter;
    }
 
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN && holder.adapter3.keyCallback != null){
            int position = holder.getAdapterPosition();
            GridLayoutManager layoutManager = (GridLayoutManager) holder.adapter3.recyclerView.getLayoutManager();
            int spanCount = layoutManager.getSpanCount(); // 总列数
            int lastItem = layoutManager.findFirstCompletelyVisibleItemPosition(); // 第一个可见的位置
            int lastVisiblePosition= layoutManager.findLastCompletelyVisibleItemPosition(); // 最后一个可见的位置
            switch (keyCode){
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // With spanCount 4, positions 0, 4 and 8 are in the left column; in the right
                    // branch, positions 3, 7 and 11 are in the right column.
                    if(position % spanCount == 0){
                        return holder.adapter3.keyCallback.onLeftEdge();
                    } else {
                        return false;
                    }
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (position % spanCount == spanCount - 1) {
                        return holder.adapter3.keyCallback.onRightEdge();
                    } else {
                        return false;
                    }
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Positions below spanCount form the first row. Otherwise, with spanCount 4
                    // and first fully visible position 8, positions 9 to 11 scroll up but 8 does
                    // not.
                    if (position < spanCount) {
                        return holder.adapter3.keyCallback.onUpEdge();
                    } else if(position > lastItem && position < lastItem + spanCount){
                        ((ViewGroup) view.getParent()).scrollBy(0, -((int)view.getY() + view.getHeight()));
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // With 10 items and spanCount 4, positions 6 to 9 report onDownEdge, including
                    // 6 and 7 in the row above 8 and 9; the else branch scrolls when the row lies
                    // in the last fully visible row.
                    if (position >= holder.adapter3.getItemCount() - spanCount) {
                        return holder.adapter3.keyCallback.onDownEdge();
                    }
                    else if (position > lastVisiblePosition - spanCount) {
                        ((ViewGroup) view.getParent()).scrollBy(0, view.getHeight());
                    }
                    break;
            }
        }
        return false;
    }
}
