package com.zenroro.tuidan.recordfav.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.common.dev.widget.CustomToast;
import com.zenroro.tuidan.recordfav.adapter.TuiJiAdapter;
import com.zenroro.tuidan.vdanList.TopicActivity;
import com.zenroro.tuidan.widget.focus.FocusCallback;

class SubscribeFocusListener2 implements FocusCallback {
	final SubscribeListActivity activity;

	SubscribeFocusListener2(SubscribeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelectedAt(RecyclerView.Adapter adapter, View view, int position) {
		activity.listView.setSelectedView(view);
	}

	@Override
	public void onItemChildClick(RecyclerView.Adapter adapter, View view, int position) {
		if (adapter == null || !(adapter instanceof TuiJiAdapter))
			return;
		// Position and item are recorded before the null check, so both update even when the item
		// turns out null.
		activity.selectedPosition = position;
		activity.selectedItem = ((TuiJiAdapter) adapter).getItem(position);
		if (activity.selectedItem == null)
			return;

		// The requesting flag blocks a second delete while one is pending; a click during that
		// time shows the toast instead.
		if (activity.deleteMode && !activity.requesting) {
			activity.requesting = true;
			activity.showLoading();
			activity.recordManager.delete(activity.selectedItem.getTopicId(), 8);
		} else if (!activity.deleteMode && activity.listView != null && activity.listView.isInTouchMode()) {

			// Opening the topic only happens in touch mode outside delete mode; other clicks
			// outside delete mode do nothing.
			Intent intent = new Intent(activity,TopicActivity.class);
			intent.putExtra("extar_type",2);
			intent.putExtra("vdan_topic_id",activity.selectedItem.getTopicId());
			intent.putExtra("vdan_topic_show_type",activity.selectedItem.showType);
			activity.startActivity(intent);
		} else if (activity.requesting) {
			CustomToast.makeText(activity, "操作过于频繁，请歇会在试！");
		}
	}

	@Override
	public boolean onItemKey(final View v, int keyCode, KeyEvent event, int position) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Consuming the DOWN press stops focus from leaving the row downward; the release
			// falls through and returns false.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public void onItemFocusChanged(RecyclerView.Adapter adapter, int position, boolean hasFocus) {
		if (activity.indexView != null) {
			// The position is zero-based, so the first of 10 items shows "0/10". The adapter must
			// not be null here.
			activity.indexView.setText(activity.formatIndex(position + "/" + adapter.getItemCount()));
		}
	}
}
