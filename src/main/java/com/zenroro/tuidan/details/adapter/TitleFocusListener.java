/*
 * Handles focus on SetsViewHolder title rows. On gain it selects the view in the
 * FocusRecyclerView, turns the title white, clears the adapter handler's pending work and posts
 * FocusGradientRunnable for 400 ms later. On loss it resets the gray background and the title
 * colours.
 */
package com.zenroro.tuidan.details.adapter;

import android.graphics.Color;
import android.view.View;

import com.zenroro.tuidan.R;
import com.zenroro.tuidan.widget.focus.FocusRecyclerView;

class TitleFocusListener implements View.OnFocusChangeListener {


	final SetsViewHolder listener;

	TitleFocusListener(final SetsViewHolder holder, SetsAdapter section) {
		this.listener = holder;
		this.section = section;
	}

	final SetsAdapter section;
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            ((FocusRecyclerView) listener.adapter2.recyclerView).onSelectView(v);
            listener.titleView.setTextColor(Color.WHITE);
            // Passing null drops every pending callback and message on that handler, not only
            // earlier gradient tasks.
            listener.adapter2.handler.removeCallbacksAndMessages(null);
            listener.adapter2.handler.postDelayed(new FocusGradientRunnable(this, v), 400);
        }else {
            v.setBackgroundResource(R.drawable.bg_details_gray);
            listener.titleView.setTextColor(listener.titleView.getResources().getColorStateList(R.color.details_sets_item));
        }
        // Both gain and loss are passed on to the adapter's focusListener.
        if(listener.adapter2.focusListener != null){
            listener.adapter2.focusListener.onItemFocusChange(v, hasFocus);
        }

    }
}
