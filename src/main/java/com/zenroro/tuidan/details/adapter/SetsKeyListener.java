/*
 * Handles D-pad key-down on a thumbnail episode row whose view id is its adapter position, and
 * acts only while the adapter has a FocusCallback. Up and down move within the list: the first row
 * reports onUpEdge, the last row swallows down, and otherwise the parent scrolls if the
 * neighbouring id is not laid out, then onItemKey is called and the key is consumed. Left and
 * right return false.
 */
package com.zenroro.tuidan.details.adapter;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 选集ViewHolder按键事件类（有小图片）
 */
class SetsKeyListener implements View.OnKeyListener {
   
    final SetsHolder holder;

    SetsKeyListener(final SetsHolder holder, SetsAdapter2 adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    final SetsAdapter2 adapter;

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && holder.adapter4.callback != null) {
            int id = view.getId();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // The id equal to getItemCount() - 1 swallows down.
                    if (id == holder.adapter4.getItemCount() - 1) {
                        return true;
                    }
                    // With no child holding id + 1, the next row is off screen, so the parent
                    // scrolls one row height to reveal it before focus moves.
                    if(((ViewGroup) view.getParent()).findViewById(id + 1) == null){
                        ((ViewGroup) view.getParent()).scrollBy(0, view.getHeight());
                    }
                    if (holder.adapter4.callback != null) {
                        holder.adapter4.callback.onItemKey(id, keyCode);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                	
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Any id of 0 or less, including an unset id, counts as the top; the result of
                    // onUpEdge is ignored and the key is always consumed.
                    if (id <= 0 && holder.adapter4.callback != null) {
                        holder.adapter4.callback.onUpEdge();
                        return true;
                    }
                    // Scrolling by the view's top offset plus its height reveals the row above.
                    if(((ViewGroup) view.getParent()).findViewById(id - 1) == null){
                        ((ViewGroup) view.getParent()).scrollBy(0, -((int)view.getY() + view.getHeight()));
                    }
                    if (holder.adapter4.callback != null) {
                        holder.adapter4.callback.onItemKey(id, keyCode);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                	
                    break;
            }
        }
        return false;
    }
}
