/*
 * Handles D-pad key-down events on a SetsViewHolder row whose view id is its list position,
 * reading the holder's adapter2 and its itemListener. Up and down keep focus inside the list: the
 * first and last rows swallow the key, and when the neighbouring id is not a laid-out child the
 * parent is scrolled first, then onItemKey is called. Left and right go straight to onLeftEdge or
 * onRightEdge and return their result.
 */
package com.zenroro.tuidan.details.adapter;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.common.dev.util.AutoFitUtils;

class GridKeyListener implements View.OnKeyListener {

	final SetsViewHolder panel;

    GridKeyListener(final SetsViewHolder holder, SetsAdapter adapter) {
        this.panel = holder;
        this.section = adapter;
    }

    final SetsAdapter section;

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {

        // Key-up events skip every branch and return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if(panel.adapter2.itemListener != null) {
                int id = view.getId();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if(id == panel.adapter2.getItemCount() - 1){
                            return true;
                        }
                        // A null lookup for id + 1 means the next row is not a laid-out child, so
                        // the parent scrolls by one row height plus 30dp to bring it in.
                        if(((ViewGroup) view.getParent()).findViewById(id + 1) == null){
                            ((ViewGroup) view.getParent()).scrollBy(0, view.getHeight() + AutoFitUtils.dpToPx(view.getContext(), 30));
                        }
                        if (panel.adapter2.itemListener != null) {
                            panel.adapter2.itemListener.onItemKey(id, keyCode);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        return panel.adapter2.itemListener.onLeftEdge();
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Position 0, or a view with no id (-1), consumes the key so focus cannot
                        // leave the list upward.
                        if (id <= 0) return true;
                        if(((ViewGroup) view.getParent()).findViewById(id - 1) == null){
                            ((ViewGroup) view.getParent()).scrollBy(0, -((int)view.getY() + view.getHeight()));
                        }
                        if (panel.adapter2.itemListener != null){
                            panel.adapter2.itemListener.onItemKey(id, keyCode);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return panel.adapter2.itemListener.onRightEdge();
                }
            }
        }
        return false;
    }
}
