/*
 * On focus gain it asks the FocusRecyclerView to select the row, turns the title white and
 * schedules SetsFocusRunnable 400 ms later to apply the gradient. On focus loss it restores the
 * gray background and the title's colour state list. In both cases the change is then passed to
 * the adapter's focusListener, if one is set.
 */
package com.zenroro.tuidan.details.adapter;

import android.graphics.Color;
import android.view.View;

import com.common.dev.http.DelayedTaskRunner;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.widget.focus.FocusRecyclerView;

/**
 * 选集ViewHolder焦点事件监听类（有小图片）
 */
class SetsFocusListener implements View.OnFocusChangeListener {


	final SetsHolder holder;

	SetsFocusListener(final SetsHolder holder, SetsAdapter2 adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	final SetsAdapter2 adapter;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            ((FocusRecyclerView) holder.adapter4.recyclerView).onSelectView(v);
            holder.titleView.setTextColor(Color.WHITE);
            DelayedTaskRunner.postDelayed(new SetsFocusRunnable(this, v), 400);
        }else {
            v.setBackgroundResource(R.drawable.bg_details_gray);
            holder.titleView.setTextColor(holder.titleView.getResources().getColorStateList(R.color.details_sets_item));
        }
        if(holder.adapter4.focusListener != null){
            holder.adapter4.focusListener.onItemFocusChange(v, hasFocus);
        }
    }
}
