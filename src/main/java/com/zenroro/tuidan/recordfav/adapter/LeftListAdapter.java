/*
 * Binds a string array to a vertical list of single-title rows and enlarges the title of whichever
 * row becomes selected. Each bound row gets click, focus and key listeners that forward to the
 * FocusCallback given at construction, so rows react only when that callback is non-null. The row
 * whose position equals focusedPosition is remembered while binding and returned by
 * getFocusedView, so setFocusedPosition must be called before rows are bound to take effect. A
 * newly selected title grows from 26 to 44 and the previous one shrinks back to 26.
 */
package com.zenroro.tuidan.recordfav.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.dev.util.AppUtils;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.widget.focus.FocusCallback;

/**
 * 左侧列表适配器
 */
public class LeftListAdapter extends RecyclerView.Adapter<LeftListViewHolder> {
	static final String TAG = LeftListAdapter.class.getSimpleName();

	private Context context = null;
	private String[] items = null;
	FocusCallback focusListener = null;
	LeftListViewHolder selectedHolder = null;
	private View focusedView = null;
	/**
	 * Defaults to 1, so without setFocusedPosition the second row is the one getFocusedView
	 * reports.
	 */
	private int focusedPosition = 1;
	/**
	 * Starts as whether the device supports animation and is cleared after the first selection, so
	 * at most one animated growth is started per adapter.
	 */
	private boolean firstAnimation = true;

	@Override
	public LeftListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(LeftListViewHolder holder, int position) {
		bindItemHolder(holder, position);
	}

	public LeftListAdapter(Context context, FocusCallback focusListener) {
		this.context = context;
		this.focusListener = focusListener;
		/** 是否支持动画 */
		firstAnimation = AppUtils.isAnimationSupported(context);
	}

	/**
	 * 加载layout
	 */
	public LeftListViewHolder createItemHolder(ViewGroup parent, int viewType) {
		Logger.debugWithTag(TAG, "onCreateViewHolder viewType " + viewType);
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_left_list_item, parent, false);
		LeftListViewHolder vh = new LeftListViewHolder(this, view);
		view.setTag(vh);
		return vh;
	}

	/**
	 * 绑定数据
	 */
	public void bindItemHolder(LeftListViewHolder holder, int position) {
		Logger.debugWithTag(TAG, "onBindViewHolder position " + position);
		if (null != items) {
			// The modulo wraps the position into the array, e.g. position 5 with 3 items shows
			// items[2].
			holder.title.setText(items[position % items.length]);
		}
		if (null != focusListener) {
			// Fresh listeners are attached on every bind, replacing those from the holder's
			// previous position; each reads the holder's layout position only when it fires.
			holder.itemView.setOnClickListener(new LeftListClickListener(this, holder));
			holder.itemView.setOnFocusChangeListener(new LeftListFocusListener(this, holder));
			holder.itemView.setOnKeyListener(new LeftListKeyListener(this, holder));
		}

		/********* 判断默认焦点的位置 ***************/
		if (position == focusedPosition) {
			// Overwritten each time the row at focusedPosition is bound, so it holds the most
			// recently bound view for that position.
			focusedView = holder.itemView;
		}
	}

	/**
	 * 更新当前 选中对象
	 */
	public void updateSelection(LeftListViewHolder holder) {
		if (selectedHolder != null) {
			selectedHolder.title.setTextSize(26);
		}
		// The first selection on an animation-capable device grows 26 to 44 over 500 ms; every
		// later one jumps straight to 44.
		if (firstAnimation) {
			animateTextSize(holder.title, 26, 44);
			firstAnimation = false;
		} else {
			holder.title.setTextSize(44);
		}
		// Kept so the next call can shrink it, and read by TextSizeAnimListener to cancel an
		// animation whose row has lost the selection.
		selectedHolder = holder;
	}

	/**
	 * 设置默认焦点的位置
	 */
	public void setFocusedPosition(int focusedPosition) {
		this.focusedPosition = focusedPosition;
	}

	/**
	 * 获取默认焦点的对象
	 */
	public View getFocusedView() {
		return focusedView;
	}

	/**
	 * 设置数据源
	 */
	public void setItems(String[] items) {
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return null != items ? items.length : 0;
	}

	/**
	 * 焦点移动动画效果
	 */
	private void animateTextSize(TextView title, int start, int end) {
		if (firstAnimation) {
			// A single-value animator; the listener uses only the animated fraction, 0 to 1, to
			// interpolate the size.
			ValueAnimator anim = ValueAnimator.ofFloat(1);
			anim.setDuration(500);
			anim.addUpdateListener(new TextSizeAnimListener(this, start, end, title));
			anim.start();
		}
	}
}
