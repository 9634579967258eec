/*
 * Caches a card's logo, name and delete-indicator views, typed as the autofit view classes, and
 * attaches focus, key and click listeners once per holder when the adapter has a FocusCallback. In
 * touch mode the long-click listener is read from the adapter at creation, so one set afterwards
 * reaches only holders created later.
 */
package com.zenroro.tuidan.recordfav.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.dev.autofitviews.ImageView;
import com.common.dev.autofitviews.LinearLayout;
import com.common.dev.autofitviews.TextView;
import com.zenroro.tuidan.R;

public class TuiJiViewHolder extends RecyclerView.ViewHolder {

	final TuiJiAdapter adapter;
	public ImageView logo = null;
	public TextView name = null;
	public LinearLayout deleteIcon = null;

	public TuiJiViewHolder(TuiJiAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		logo = (ImageView) itemView.findViewById(R.id.img_tui_ji_logo);
		name = (TextView) itemView.findViewById(R.id.txt_name);
		deleteIcon = (LinearLayout) itemView.findViewById(R.id.icon_delete);
		if (null != adapter.focusListener) {
			itemView.setOnFocusChangeListener(new TuiJiFocusListener(this, adapter));
			itemView.setOnKeyListener(new TuiJiKeyListener(this, adapter));
			itemView.setOnClickListener(new TuiJiClickListener(this, adapter));
			/** * 设置长按监听器 */
			if (itemView.isInTouchMode()) {
				itemView.setOnLongClickListener(adapter.longClickListener);
			}
		}
	}
}
