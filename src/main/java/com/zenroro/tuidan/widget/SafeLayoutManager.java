/*
 * A LinearLayoutManager whose layout pass catches any Exception thrown by the base
 * onLayoutChildren, logs it and returns normally instead of letting it propagate. Errors are not
 * caught.
 */
package com.zenroro.tuidan.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.common.dev.util.Logger;

public class SafeLayoutManager extends LinearLayoutManager {

	public SafeLayoutManager(Context context, int orientation,
			boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler,
			RecyclerView.State state) {
		try {
			super.onLayoutChildren(recycler, state);
		} catch (Exception e) {
			Logger.debugWithTag("SafeLayoutManager",
					"onLayoutChildren: " + e.toString());
		}
	}
}
