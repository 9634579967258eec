/*
 * Gives a settings row its visual response to focus. On gain it asks SettingAdapter to set a
 * bottom margin of 90 for item.index, scales the row once to scaleSmall and scaleLarge, and for
 * the row at SettingMenuItem.UPDATE_INDEX swaps the title and subtitle for the text container with
 * bottom_in. It then reports onItemSelectedAt. On loss it reverses each step: margin 0, the update
 * row's texts restored with bottom_out, and the scale returned to 1.
 */
package com.zenroro.tuidan.home.adapter;

import android.view.View;

import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.animation.AnimationHelper;
import com.zenroro.tuidan.home.model.SettingMenuItem;

class TuidanItemFocusListener implements View.OnFocusChangeListener {
    final SettingAdapter owner;
    final SettingMenuItem item;
    final TuidanHolder holder;
    TuidanItemFocusListener(SettingAdapter adapter, SettingMenuItem item, TuidanHolder tuidanHolder) { owner = adapter; this.item =  item; holder = tuidanHolder;}

    @Override public void onFocusChange(View v, boolean hasFocus) {
        Logger.debugWithTag(SettingAdapter.TAG, "onFocusChange v = " + v + " hasfocus = " + hasFocus);
        if (hasFocus) {
            // item.index is fixed when the listener is built at bind time. The update-row test
            // below uses the adapter position read now.
            owner.setProgressBottomMargin(item.index, 90);
            // The guard stops repeated focus callbacks from restarting the scale-up.
            if (!holder.animShown) {
                AnimationHelper.scaleView(holder.scaleLayout, 400, owner.scaleSmall, owner.scaleLarge);
                holder.animShown = true;
            }
            if (SettingMenuItem.UPDATE_INDEX == holder.getAdapterPosition()) {
                holder.textParent.setVisibility(View.VISIBLE);
                holder.title.setVisibility(View.INVISIBLE);
                holder.subTitle.setVisibility(View.INVISIBLE);
                AnimationHelper.playAnimation(owner.context, holder.textParent, 400, R.anim.bottom_in);
            }
            // Reported only after the row's visual state has been set.
            owner.focusHandler.onItemSelectedAt(owner, v, holder.getAdapterPosition());
        }else {
            owner.setProgressBottomMargin(item.index, 0);
            if(SettingMenuItem.UPDATE_INDEX == holder.getAdapterPosition()){
                holder.textParent.setVisibility(View.INVISIBLE);
                holder.title.setVisibility(View.VISIBLE);
                holder.subTitle.setVisibility(View.VISIBLE);
                AnimationHelper.playAnimation(owner.context, holder.textParent,  400, R.anim.bottom_out);
            }
            // Scales back only if the scale-up ran, keeping gain and loss paired.
            if (holder.animShown) {
                AnimationHelper.scaleView(holder.scaleLayout, 400, 1f, 1f);
                holder.animShown = false;
            }
        }
    }
}
