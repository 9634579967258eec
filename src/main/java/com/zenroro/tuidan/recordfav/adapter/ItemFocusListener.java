/*
 * Reacts to focus changes on an item of a row. It shows or hides the delete badge, plays the
 * highlight animation, and asks for the next page when focus nears the row's end. It also tells
 * the item focus listener the 1-based focused position, or 0 when focus is lost.
 */
package com.zenroro.tuidan.recordfav.adapter;

import android.view.View;

import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.animation.AnimationHelper;

class ItemFocusListener implements View.OnFocusChangeListener {
    final SubscribeViewHolder holder;
    final SubscribeAdapter adapter;

    ItemFocusListener(SubscribeViewHolder holder, SubscribeAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        holder.deleteImage.setVisibility(holder.adapter.showDelete?View.VISIBLE:View.GONE);
        if (hasFocus) {
            Logger.infoWithTag(SubscribeAdapter.TAG, "\n获取到焦点的item位置：position=" + (holder.getAdapterPosition() + 1));
            holder.adapter.focusListener.onItemSelectedAt(holder.adapter, v, holder.getAdapterPosition());
            holder.background.setVisibility(View.VISIBLE);
            AnimationHelper.playAnimation(holder.adapter.context, holder.background, 400, R.anim.bottom_in);

            //预加载最后4个item的数据
            if (holder.adapter.moreListener != null) {
                // Fires only when exactly four items remain from the focused one, e.g. 20 items
                // with focus at index 16.
                if (holder.adapter.getItemCount() == (holder.getAdapterPosition() + 4)) {
                    if (holder.adapter.hasNextPage2() && !holder.adapter.keyLocked) {
                        // keyLocked is set before the request, so refocusing that item cannot
                        // start a second load; DataCallback clears it.
                        holder.adapter.keyLocked = true;
                        holder.adapter.moreListener.onItemAction(holder.adapter.focusedPosition, holder.getAdapterPosition());
                    }
                }
            }
        } else {
            //失去焦点时，清理掉文本的背景色
            holder.background.setVisibility(View.INVISIBLE);
            AnimationHelper.playAnimation(holder.adapter.context, holder.background, 50, R.anim.bottom_out);
        }
        if (holder.adapter.itemFocusListener != null) {
            if (hasFocus) {
                // The position is made 1-based for the counter text, so the first item shows as 1.
                holder.adapter.itemFocusListener.onPositionFocus(holder.getAdapterPosition()+1, hasFocus);
            }else{
                holder.adapter.itemFocusListener.onPositionFocus(0, hasFocus);
            }
        }
    }
}
