/*
 * A LinearSmoothScroller that takes its scroll direction from the owning SmoothLayoutManager and
 * can pin its timing. Once setFixedDistance stores a positive value, every scroll is timed as if
 * it covered that distance, so near and far targets take the same time.
 */
package com.zenroro.tuidan.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;

public class DpSmoothScroller extends LinearSmoothScroller {

	final SmoothLayoutManager owner;
	private int fixedDistance = 0;

	public DpSmoothScroller(SmoothLayoutManager recycler,
			Context context) {
		super(context);
		owner = recycler;
	}

	@Override
	public PointF computeScrollVectorForPosition(int targetPosition) {
		return owner.computeScrollVectorForPosition(targetPosition);
	}

	// A positive fixed distance replaces the distance passed in
	@Override
	protected int calculateTimeForScrolling(int dx) {
		return super.calculateTimeForScrolling((fixedDistance > 0 ? fixedDistance : dx));
	}

	public void setFixedDistance(int dp) {
		this.fixedDistance = dp;
	}
}
