package com.zenroro.tuidan.widget.wheel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The items of a wheel; subclasses make each row's view.
 */
public abstract class WheelItemsAdapter {
    private final Context context;
    private final Object[] items;

    public WheelItemsAdapter(Context context, Object[] items) {
        this.context = context;
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    public int getItemsCount() {
        return items != null ? items.length : 0;
    }

    /** Null outside the items. */
    public Object getItemAt(int index) {
        return index >= 0 && index < getItemsCount() ? items[index] : null;
    }

    public abstract View getView(int index, View convertView, ViewGroup parent);
}
