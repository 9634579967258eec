/*
 * Binds a raw List of VdanList entries to horizontal logo-and-name cards. Holders attach focus,
 * key and click listeners at creation when the FocusCallback is non-null, and those listeners read
 * loadMoreListener, itemFocusListener and moreThreshold from this adapter. In touch mode, binding
 * reports the row's one-based position to itemFocusListener and calls loadMoreListener when the
 * last row is bound; with a D-pad, TuiJiKeyListener triggers loading four rows from the end
 * instead.
 */
package com.zenroro.tuidan.recordfav.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.vdanList.data.VdanList;
import com.zenroro.tuidan.widget.focus.FocusCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TuiJiAdapter extends RecyclerView.Adapter<TuiJiViewHolder> {
	static final String TAG = TuiJiAdapter.class.getSimpleName();

	/** 上下文 */
	private Context context = null;
	/** 数据 */
	private List items = null;
	/** 焦点及按键回调 */
	FocusCallback focusListener = null;
	/** 分页数据的监听器 */
	OnLoadMoreListener loadMoreListener = null;
	/** 设置目前当前页的焦点item */
	OnItemFocusListener itemFocusListener = null;
	/** * 是否显示删除标示 */
	private boolean showDelete = false;

	/** 提前加载的阀值 */
	public int moreThreshold = 0;
	/** 目前焦点所在的位置 */
	private int cursor = 0;
	/** * 编辑标签监听器 */
	View.OnLongClickListener longClickListener;

	@Override
	public TuiJiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(TuiJiViewHolder holder, int position) {
		bindItemHolder(holder, position);
	}

	public TuiJiAdapter(Context context, FocusCallback focusListener) {
		this.context = context;
		this.focusListener = focusListener;
	}

	public TuiJiViewHolder createItemHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vdan_tui_ji_horizontal, parent,
				false);
		TuiJiViewHolder vh = new TuiJiViewHolder(this, view);
		view.setTag(vh);
		return vh;
	}

	public void bindItemHolder(TuiJiViewHolder holder, int position) {
		// The list is raw, so every entry must be a VdanList or this cast fails.
		if (null != items && items.size() > position) {
			VdanList data = (VdanList) items.get(position);
			holder.name.setText(data.getTitle());
			ImageLoader.getInstance().displayImage(data.tvImg, holder.logo);
			holder.deleteIcon.setVisibility(showDelete ? View.VISIBLE : View.GONE);

			/***** 设置tablayout当前页的焦点item ********** */
			if (holder.itemView.isInTouchMode()) {
				if (null != itemFocusListener) {
					// Reports the layout position plus one, e.g. the first row as 1.
					itemFocusListener.onItemFocus(holder.getLayoutPosition() + 1, true);
				}
			}
			/********* 分页数据的监听器 **************** */
			if (null != loadMoreListener && holder.itemView.isInTouchMode() && getItemCount() == (position + 1)) {
				loadMoreListener.onLoadMore(moreThreshold, position);
			}
		}
	}

	@Override
	public int getItemCount() {
		return null == items ? 0 : items.size();
	}

	/**
	 * 根据下标获取对象
	 */
	public VdanList getItem(int position) {
		VdanList object = null;
		// Returns null when items is null or the position is at or past the end.
		if (null != items && items.size() > position) {
			object = (VdanList) items.get(position);
		}
		return object;
	}

	/** * 设置长按监听器 */
	public void setOnItemLongClickListener(View.OnLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	/**
	 * 设置数据源
	 */
	public void setItems(List items) {
		// The list is kept by reference, so appendItems and removeItem also change the caller's
		// list.
		this.items = items;
	}

	/**
	 * 添加新数据,更新数据
	 * 
	 * @param appendThdList
	 *            新增的数据
	 */
	public void appendItems(List appendThdList) {
		// Null or empty input does nothing, and with no list set the new entries are dropped, so
		// setItems must come first.
		if (appendThdList != null && appendThdList.size() > 0) {
			if (items != null) {
				// Counted before adding so the insert range covers only the new rows, e.g. 10
				// existing and 5 new notifies positions 10 to 14.
				int position = getItemCount();
				items.addAll(appendThdList);
				notifyItemRangeInserted(position, appendThdList.size());
				Logger.info("url itemcount size=" + getItemCount() + ";position=" + position);
			}
		}
	}

	/**
	 * 删除item
	 * 
	 * @param vdanList
	 *            删除指定对象
	 */
	public void removeItem(VdanList vdanList) {
		// Removes the first equal entry and rebinds every row.
		if (null != items && items.contains(vdanList)) {
			items.remove(vdanList);
			notifyDataSetChanged();
		}
	}

	/**
	 * 是否显示删除的状态标示
	 */
	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
	}

	/**
	 * 设置数据加载的 监听器
	 */
	public void setLoadMoreListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

}
