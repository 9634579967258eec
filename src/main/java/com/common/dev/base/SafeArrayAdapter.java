/*
 * Array adapter created with no item layout resource that drops null observers, null items and
 * null or empty collections instead of passing them to the superclass.
 */
package com.common.dev.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.widget.ArrayAdapter;

import java.util.Collection;

public class SafeArrayAdapter extends ArrayAdapter {
    public SafeArrayAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Unregistering a null observer is skipped rather than forwarded.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public void addAll(Collection collection) {
        // An empty collection is skipped as well, so it triggers no change notification.
        if (collection != null && !collection.isEmpty()) {
            super.addAll(collection);
        }
    }

    @Override
    public void add(Object object) {
        if (object != null) {
            super.add(object);
        }
    }
}
