package com.zenroro.tuidan.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: visibleItems rows with the current item in the middle, wrapping round when
 * cyclic. Up and down move it by one row, whether or not it holds the focus; a move tells the
 * scroll listeners and, when the current item changes, the changed listeners. setCurrentItem
 * only places the wheel.
 */
public class WheelView extends LinearLayout {
    private WheelItemsAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private final List<WheelChangedListener> changedListeners = new ArrayList<>();
    private final List<WheelScrollListener> scrollListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        layoutItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        layoutItems();
    }

    public void addChangedListener(WheelChangedListener listener) {
        changedListeners.add(listener);
    }

    public void addScrollListener(WheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void setViewAdapter(WheelItemsAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        layoutItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int wrapped = wrap(index);
        if (wrapped >= 0) {
            currentItem = wrapped;
            layoutItems();
        }
    }

    /** The parent of the row views. */
    public ViewGroup getItemParent() {
        return this;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                move(keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void move(int delta) {
        int next = wrap(currentItem + delta);
        for (WheelScrollListener listener : scrollListeners) {
            listener.onScrollStarted(this);
        }
        if (next >= 0 && next != currentItem) {
            int old = currentItem;
            currentItem = next;
            layoutItems();
            for (WheelChangedListener listener : changedListeners) {
                listener.onChanged(this, old, next);
            }
        }
        for (WheelScrollListener listener : scrollListeners) {
            listener.onScrollFinished(this);
        }
    }

    /** The item at index, wrapped round when cyclic; -1 when there is none. */
    private int wrap(int index) {
        int count = adapter != null ? adapter.getItemsCount() : 0;
        if (count == 0) {
            return -1;
        }
        if (cyclic) {
            return (index % count + count) % count;
        }
        return index >= 0 && index < count ? index : -1;
    }

    private void layoutItems() {
        removeAllViews();
        int count = adapter != null ? adapter.getItemsCount() : 0;
        // Without wrapping a list shorter than the wheel shows each item once.
        int rows = cyclic ? visibleItems : Math.min(visibleItems, count);
        int first = rows < visibleItems ? 0 : currentItem - rows / 2;
        for (int row = 0; row < rows && count > 0; row++) {
            int index = wrap(first + row);
            if (index >= 0) {
                addView(adapter.getView(index, null, this));
            }
        }
    }
}
