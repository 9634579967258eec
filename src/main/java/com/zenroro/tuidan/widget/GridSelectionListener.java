/*
 * Handles selection changes from an InnerFocusGridView. It moves the grid's focus rectangle toward
 * the newly selected child and then passes the event on to the grid's external listener, when one
 * is set.
 */
package com.zenroro.tuidan.widget;

import android.view.View;
import android.widget.AdapterView;

import com.common.dev.util.Logger;

class GridSelectionListener implements AdapterView.OnItemSelectedListener {

	final InnerFocusGridView grid;

	GridSelectionListener(InnerFocusGridView grid) {
		this.grid = grid;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View selected, int position, long id) {
		Logger.debugWithTag(InnerFocusGridView.TAG,
				"onItemSelected = " + selected);
		if (selected != null) {
			grid.postInvalidate();
			// With no current rectangle, current and pending are both set to the selected item, so
			// the scale animation starts in place instead of growing from nothing.
			if (grid.focusRect == null || grid.focusRect.isEmpty()) {
				grid.focusRect = grid
						.computeFocusRect(grid.adjustChild(selected));
				grid.pendingRect = grid
						.computeFocusRect(grid.adjustChild(selected));
				grid.startScaleAnimation();
			} else {
				// Here only the pending rectangle changes, so the animation runs from the current
				// rectangle to the new one. The current rectangle's lock is held during the swap.
				synchronized (grid.focusRect) {
					grid.pendingRect = grid
							.computeFocusRect(grid.adjustChild(selected));
					grid.startScaleAnimation();
				}
			}
		}

		// The external listener is notified even when the selected view is null.
		if (grid.externalItemSelectedListener != null)
			grid.externalItemSelectedListener.onItemSelected(parent, selected,
					position, id);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		Logger.debugWithTag(InnerFocusGridView.TAG, "onNothingSelected");
		if (grid.externalItemSelectedListener != null)
			grid.externalItemSelectedListener.onNothingSelected(parent);
	}

}
