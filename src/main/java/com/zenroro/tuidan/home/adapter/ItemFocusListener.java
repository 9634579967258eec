/*
 * Animates one menu item on focus changes. Gaining focus scales the item to focusScale and slides
 * the text panel in over the title. Losing focus slides the panel out, shows the title again and
 * scales back to 1.
 */
package com.zenroro.tuidan.home.adapter;

import android.view.View;

import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.animation.AnimationHelper;

class ItemFocusListener implements View.OnFocusChangeListener {
	final HomeMyViewHolder holder;
	final HomeMyAdapter adapter;

	ItemFocusListener(HomeMyAdapter adapter, HomeMyViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		Logger.debugWithTag(adapter.TAG, "onFocusChange v = " + view + " hasfocus = " + hasFocus);
		if (hasFocus) {
			// The scaled flag keeps repeated focus events from starting a second scale animation
			// toward the same target.
			if (!this.holder.scaled) {
				AnimationHelper.scaleView(this.holder.scaleLayout, 400, adapter.focusScale, adapter.focusScale);
				this.holder.scaled = true;
			}
			this.holder.textParent.setVisibility(View.VISIBLE);
			this.holder.title.setVisibility(View.INVISIBLE);
			AnimationHelper.playAnimation(this.adapter.context, this.holder.textParent, 400, R.anim.bottom_in);
			// The selection is reported with the holder's position at this moment, so it stays
			// correct after items move.
			this.adapter.focusHandler.onItemSelectedAt(this.adapter, view, this.holder.getAdapterPosition());
		} else {
			this.holder.textParent.setVisibility(View.INVISIBLE);
			this.holder.title.setVisibility(View.VISIBLE);
			AnimationHelper.playAnimation(this.adapter.context, this.holder.textParent, 400, R.anim.bottom_out);

			if (this.holder.scaled) {
				AnimationHelper.scaleView(this.holder.scaleLayout, 400, 1, 1);
				this.holder.scaled = false;
			}
		}
	}
}
