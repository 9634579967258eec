/*
 * Switches a poster row between its resting and focused looks. On focus gain it selects the title
 * and descTitle. The first time, it also hides the title, shows the description panel with
 * bottom_in and scales the row to focusScale with duration 400. It reports onItemSelectedAt on
 * every gain. On focus loss it unselects descTitle. If the focused look was shown, it restores the
 * title, hides the panel, scales back to 1 and plays the exit animations with duration 250.
 */
package com.zenroro.tuidan.home.adapter;

import android.view.View;

import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.animation.AnimationHelper;

class VdanItemFocusListener implements View.OnFocusChangeListener {
    final VdanAdapter owner;
    final VdanHolder holder;

    VdanItemFocusListener(VdanAdapter adapter, VdanHolder vdanHolder) { owner = adapter; holder = vdanHolder; }

    @Override public void onFocusChange(View v, boolean hasFocus) {
        Logger.debugWithTag(VdanAdapter.TAG, "onFocusChange v = " + v + " hasfocus = " + hasFocus);
        if (hasFocus) {
            holder.title.setSelected(true);
            holder.descTitle.setSelected(true);
            // focusSelected keeps the entry animations from replaying when focus is gained again
            // without a loss in between.
            if (!holder.focusSelected) {
                holder.title.setVisibility(View.INVISIBLE);
                holder.descView.setVisibility(View.VISIBLE);
                AnimationHelper.playAnimation(owner.context, holder.descView, 400, R.anim.bottom_in);
                AnimationHelper.scaleView(holder.scaleLayout, 400, owner.focusScale, owner.focusScale);
                holder.focusSelected = true;
            }
            owner.focusManager.onItemSelectedAt(owner, v, holder.getAdapterPosition());
        }else {
            holder.descTitle.setSelected(false);
            // Undoes the look only if it was shown, so gain and loss animations stay paired.
            if (holder.focusSelected) {
                holder.title.setVisibility(View.VISIBLE);
                holder.descView.setVisibility(View.INVISIBLE);
                AnimationHelper.scaleView(holder.scaleLayout, 400, 1f, 1f);
                AnimationHelper.playAnimation(owner.context, holder.descView, 250, R.anim.bottom_out);
                AnimationHelper.playAnimationThenHide(owner.context, holder.title, 250, R.anim.home_alpha_in, 0);
                holder.focusSelected = false;
            }
        }
    }
}
