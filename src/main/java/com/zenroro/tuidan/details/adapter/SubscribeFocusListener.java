/*
 * When a subscription row gains focus, asks the FocusRecyclerView to select it and turns its name
 * white. When it loses focus, the name goes back to the color_white_60p resource colour.
 */
package com.zenroro.tuidan.details.adapter;

import android.graphics.Color;
import android.view.View;

import com.zenroro.tuidan.R;
import com.zenroro.tuidan.widget.focus.FocusRecyclerView;

class SubscribeFocusListener implements  View.OnFocusChangeListener{


	final SubscribeHolder holder;

	SubscribeFocusListener(final SubscribeHolder holder, SubscribeAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	final SubscribeAdapter adapter;
    @Override
    public void onFocusChange(View view, boolean isHasFocus) {
        if(isHasFocus){
            ((FocusRecyclerView) holder.adapter3.recyclerView).onSelectView(view);
            holder.nameView.setTextColor(Color.WHITE);
        }else {
            holder.nameView.setTextColor(holder.nameView.getResources().getColor(R.color.color_white_60p));
        }
    }
}
