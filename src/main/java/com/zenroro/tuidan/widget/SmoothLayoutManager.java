package com.zenroro.tuidan.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.common.dev.util.AutoFitUtils;

/**
 * A programmer customize layout adapting smooth scrolling。
 * Now only has slow scrolling effects
 */
public class SmoothLayoutManager extends LinearLayoutManager {

	private RecyclerView recyclerView;

	public SmoothLayoutManager(Context context, int orientation,
			boolean reverseLayout) {
		super(context, orientation, reverseLayout);
		initScroller(context);
	}

	/**
	 * Keeps the view passed to onAttachedToWindow; until then the one-argument
	 * smoothScrollToPosition does nothing.
	 */
	@Override
	public void onAttachedToWindow(RecyclerView view) {
		this.recyclerView = view;
		super.onAttachedToWindow(view);
	}

	/*
	 * 通过改变此变量控制滑动速度 This variable controls scrolling speed
	 */
	private int scrollDistanceDp = 1000;

	private DpSmoothScroller scroller = null;

	private void initScroller(Context context) {
		if (scroller == null) {
			scroller = new DpSmoothScroller(this, context);
		}
	}

	public void smoothScrollToPosition(int position) {
		if (recyclerView != null) {
			smoothScrollToPosition(recyclerView, null, position);
		}
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		/**
		 * 只保留平滑滚动效果 Only reservations smooth scrolling effect
		 */
		if (scroller != null) {
			// The state argument is ignored; one shared scroller is reused, its distance refit
			// from scrollDistanceDp on every call.
			scroller.setFixedDistance(AutoFitUtils.fitSize(recyclerView.getContext(),
					scrollDistanceDp));
			scroller.setTargetPosition(position);
			startSmoothScroll(scroller);
		}
	}

}
