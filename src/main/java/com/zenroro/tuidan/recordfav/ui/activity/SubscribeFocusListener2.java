/*
 * Handles focus, click and key callbacks for the edit list of SubscribeListActivity, reading and
 * writing the activity's fields directly and keeping no state of its own. A click stores the
 * clicked position and item on the activity. It then starts a delete request in edit mode, opens
 * TopicActivity in touch mode, or shows a toast while an earlier delete is still pending. The down
 * key is swallowed, the up key scrolls back to the top, and each focus change rewrites the
 * position counter.
 */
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
		activity.tuiJiEditRecycler.onSelectView(view);
	}

	@Override
	public void onItemChildClick(RecyclerView.Adapter adapter, View view, int position) {
		if (adapter == null || !(adapter instanceof TuiJiAdapter))
			return;
		// Both fields are written before the null check, so a click on a position with no item
		// still replaces the activity's current item with null.
		activity.pendingPosition = position;
		activity.currentTuiDan = ((TuiJiAdapter) adapter).getItem(position);
		if (activity.currentTuiDan == null)
			return;

		// isDeleting blocks a second delete while one is pending; a click during that
		// time shows the toast instead.
		if (activity.isEditMode && !activity.isDeleting) {
			activity.isDeleting = true;
			// showLoading runs before the request, so the wait is visible at once.
			activity.showLoading();
			activity.tuiDanModel.sendOperate(activity.currentTuiDan.getTopicId(), 8);
		} else if (!activity.isEditMode && activity.tuiJiEditRecycler != null && activity.tuiJiEditRecycler.isInTouchMode()) {

			Intent intent = new Intent(activity,TopicActivity.class);
			intent.putExtra("extar_type",2);
			intent.putExtra("vdan_topic_id",activity.currentTuiDan.getTopicId());
			intent.putExtra("vdan_topic_show_type",activity.currentTuiDan.type);
			activity.startActivity(intent);
		} else if (activity.isDeleting) {
			CustomToast.makeText(activity, "操作过于频繁，请歇会在试！").show2();
		}
	}

	@Override
	public boolean onItemKey(final View v, int keyCode, KeyEvent event, int position) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Only ACTION_DOWN is consumed, so focus never moves downward from an item; the
			// matching ACTION_UP falls through and returns false.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			// UP goes to the lists row above, so the page scrolls back to it, as UP from the first
			// topic row does in normal mode.
			if (event.getAction() == KeyEvent.ACTION_DOWN && activity.hasItems(activity.tuiDanAdapter)) {
				activity.focusManager.smoothScrollTo(0);
			}
			break;
		}
		return false;
	}

	@Override
	public void onItemFocusChanged(RecyclerView.Adapter adapter, int position, boolean hasFocus) {
		if (activity.count2Text != null) {
			// The position is shown as is, not plus one: with focus on the first of 10 items the
			// text is "0/10" before highlightPrefix formats it.
			activity.count2Text.setText(activity.highlightPrefix(position + "/" + adapter.getItemCount()));
		}
	}
}
