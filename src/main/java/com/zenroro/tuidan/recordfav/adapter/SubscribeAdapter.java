/*
 * Shows a horizontal list of RecordItem cards backed by a VdanList model that also carries the
 * paging state. Binding fills a card and sets the row's view id to its position, which
 * SubscribeKeyListener and PageKeyHandler use to find neighbours with findViewById. In touch mode,
 * binding also drives paging while more pages remain: the row four from the end calls
 * moreListener, and other rows report their one-based position to itemFocusListener. appendItems
 * merges the next page and only raises the paging fields; removeItem and rollbackCount update the
 * list and the total separately.
 */
package com.zenroro.tuidan.recordfav.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.dev.player.model.RecordItem;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.util.AnalyticsUtil;
import com.zenroro.tuidan.util.CategoryNames;
import com.zenroro.tuidan.vdanList.adapter.FocusPositionListener;
import com.zenroro.tuidan.vdanList.adapter.ItemActionListener;
import com.zenroro.tuidan.vdanList.data.VdanList;
import com.zenroro.tuidan.widget.focus.FocusCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 订阅列表适配器
 */

public class SubscribeAdapter extends RecyclerView.Adapter<SubscribeViewHolder> {
	static final String TAG = SubscribeAdapter.class.getSimpleName();

	/** 数据源 * */
	VdanList model = null;
	/** 上下文 * */
	Context context = null;
	/** 键盘监听器 * */
	FocusCallback focusListener = null;
	/** 列表项焦点回调 * */
	FocusPositionListener itemFocusListener = null;
	/** 更多的监听器 * */
	ItemActionListener moreListener = null;
	/** 动作回调 * */
	OnItemActionListener actionListener = null;
	/** 左右键监听器 * */
	OnKeyNavigateListener keyNavListener = null;
	/** 当前页的焦点索引位置 * */
	public int focusedPosition = -1;
	/** * 是否显示删除标示 */
	boolean showDelete = false;

	/** 订阅长按 */
	View.OnLongClickListener longClickListener;
	/**
	 * When true, SubscribeKeyListener consumes every key on a card before any other handling.
	 */
	boolean keyLocked = false;

	@Override
	public SubscribeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(SubscribeViewHolder holder, int position) {
		bindItemHolder(holder, position);
	}

	/**
	 * The focus callback has to be set here because SubscribeViewHolder attaches its listeners
	 * only when it is non-null at holder creation.
	 */
	public SubscribeAdapter(Context context, FocusCallback focusListener) {
		this.context = context;
		this.focusListener = focusListener;
	}

	/**
	 * 加载布局文件
	 */
	public SubscribeViewHolder createItemHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_subscrible_honrizontal_adapter, parent, false);
		SubscribeViewHolder vh = new SubscribeViewHolder(this, view);
		view.setTag(vh);
		return vh;
	}

	public void bindItemHolder(SubscribeViewHolder holder, int position) {
		// The position check skips binding for any position past the current list size.
		if (null != model && null != model.list && position < getItemCount()) {
			RecordItem vdanListTmp = (RecordItem) model.list.get(position);
			holder.title.setText("[ " + vdanListTmp.title + " ]");
			// The subTitle view receives likeCount and the likeCount view receives videoCount.
			holder.subTitle.setText(vdanListTmp.likeCount + "赞");
			holder.likeCount.setText(vdanListTmp.videoCount + "集");
			// The id equals the adapter position and is reassigned on each bind as holders are
			// recycled, so neighbours can be found by position.
			holder.itemView.setId(position);
			if(!TextUtils.isEmpty(vdanListTmp.img))
			ImageLoader.getInstance().displayImage(vdanListTmp.img, holder.picture);
			/** * 是否显示删除标示 */
			holder.deleteImage.setVisibility(showDelete ? View.VISIBLE : View.GONE);
			/*************** 判断是否是最后一项走加载更多监听 , 适应于选集 及次页 数据加载 *************/
			if (holder.itemView.isInTouchMode() && hasNextPage2()) {
				// Fires when this row is four from the end, e.g. position 16 of 20 items, passing
				// the stored focusedPosition and the bound position.
				if (null != moreListener && getItemCount() == position + 4) {
					moreListener.onItemAction(focusedPosition, position);
				} else {
					if (null != itemFocusListener) {
						// Reports the one-based position, e.g. row 0 as 1.
						itemFocusListener.onPositionFocus(position + 1, true);
					}
				}
			}
		}
	}

	/**
	 * 设置数据源
	 */
	public void setModel(VdanList model) {
		this.model = model;
	}

	/**
	 * 添加新数据,更新数据
	 */
	public void appendItems(VdanList subsribeModel) {
		if (model != null && subsribeModel != null) {
			Logger.info("加载下一页的时候更新数据");
			// Counted before the add so the notified range covers just the new rows, e.g. 20
			// existing plus 10 new notifies positions 20 to 29.
			int position = getItemCount();
			model.list.addAll(subsribeModel.list);
			/** 更新当前最新的分页数据信息 */
			if (subsribeModel.getCurrPage() > model.getCurrPage()) {
				model.setCurrPage(subsribeModel.getCurrPage());
			}
			if (subsribeModel.getTotalPages() > model.getTotalPages()) {
				model.setTotalPages(subsribeModel.getTotalPages());
			}
			if (subsribeModel.getStart() > model.getStart()) {
				model.setStart(subsribeModel.getStart());
			}
			if (subsribeModel.getEnd() > model.getEnd()) {
				model.setEnd(subsribeModel.getEnd());
			}
			notifyItemRangeInserted(position, subsribeModel.list.size());
		}
	}

	/**
	 * 是否显示删除标示
	 */
	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
	}

	/**
	 * 是否锁定 以及方向键事件
	 */
	public void setKeyLocked(boolean keyLocked) {
		this.keyLocked = keyLocked;
	}

	/**
	 * 设置 列表项焦点回调接口
	 */
	public void setItemFocusListener(FocusPositionListener itemFocusListener) {
		this.itemFocusListener = itemFocusListener;
	}

	/**
	 * 更多监听器
	 */
	public void setMoreListener(ItemActionListener moreListener) {
		this.moreListener = moreListener;
	}

	/**
	 * 动作回调
	 */
	public void setActionListener(OnItemActionListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * 左右键监听器
	 */
	public void setKeyNavListener(OnKeyNavigateListener keyNavListener) {
		this.keyNavListener = keyNavListener;
	}

	/**
	 * 设置长按监听器
	 */
	public void setOnItemLongClickListener(View.OnLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	@Override
	public int getItemCount() {
		return (model != null && null != model.list) ? model.list.size() : 0;
	}

	/**
	 * 分页数据 计算countPos
	 */
	public int getPageItemCount() {
		int temPos = 0;
		int countPos = 0;
		if (model != null && null != model.list) {
			temPos = model.list.size();
			countPos = model.getTotalResults();
		}
		// The larger of the loaded count and the model's total, e.g. 20 loaded of 57 gives 57;
		// with no model or list both stay 0.
		return Math.max(temPos, countPos);
	}

	/**
	 * 根据下标获取model对象
	 */
	public RecordItem getItem(int position) {
		RecordItem object = null;
		// Returns null for a negative or too-large position, or missing data, instead of throwing.
		if (position >= 0 && model != null && null != model.list && model.list.size() > position) {
			object = (RecordItem) model.list.get(position);
		}
		return object;
	}

	/**
	 * 获取默认焦点位置的索引
	 */
	public int getFocusedPosition() {
		return focusedPosition;
	}

	/**
	 * 回滚总计
	 */
	public void rollbackCount() {
		// Only decrements totalResults and leaves the list unchanged; requires a non-null model.
		model.setTotalResults(model.getTotalResults() - 1);
	}

	/**
	 * 删除item
	 * 
	 * @param firstObj
	 *            删除指定item
	 */
	public void removeItem(RecordItem firstObj) {
		// Removes by equality and rebinds the whole list, since the removed index is not known
		// here.
		if (null != firstObj && model != null && null != model.list && model.list.contains(firstObj)) {
			model.list.remove(firstObj);
			notifyDataSetChanged();
		}
	}

	/**
	 * 是否还有下一页
	 */
	public boolean hasNextPage2() {
		boolean hasnext = false;
		if (model != null) {
			// Mode 1 pages by item range: more remain while end is below totalResults, e.g. end 20
			// of 57. Mode 2 pages by page number: more remain while currPage is below totalPages.
			// Any other mode reports no next page.
			if (1 == model.mode && model.getEnd() < model.getTotalResults()) {
				hasnext = true;
			}
			else if (2 == model.mode && model.getCurrPage() < model.getTotalPages()) {
				hasnext = true;
			}

		}
		Logger.info("hasNextPage() \nCurPage=" + model.getCurrPage() + ";PageCount=" + model.getTotalPages()
				+ "\nendPos=" + model.getEnd() + ";countPos=" + model.getTotalResults() + "\nhasNext=" + hasnext);
		return hasnext;
	}

	/**
	 * 事件统计
	 * 
	 * @param cid
	 * @param title
	 * @param type
	 */
	final void reportEvent(String cid, String title, int type) {
		String eventKey = null;
		Map<String, String> eventAttr = null;
		// Type 1 records only the category name of cid; type 2 also records the title.
		switch (type) {
		case 1:
			eventKey = "t_inner_subscribe_vdan_count";
			eventAttr = new HashMap<String, String>();
			eventAttr.put("cid", CategoryNames.getCategoryName(cid));
			break;
		case 2:
			eventKey = "t_inner_subscribe_vdan_album_count";
			eventAttr = new HashMap<String, String>();
			eventAttr.put("cid", CategoryNames.getCategoryName(cid));
			eventAttr.put("title", title);
			break;
		}
		Logger.info("analysUmengKey cid=" + cid + ";title=" + title);
		AnalyticsUtil.logEvent(context, eventKey, eventAttr);
	}

}
