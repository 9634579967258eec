/*
 * Handles a click on an item of a horizontal row. In delete mode it forwards the row and item
 * positions to the action listener; otherwise it reports the click and opens the detail screen for
 * that item.
 */
package com.zenroro.tuidan.recordfav.adapter;

import android.content.Intent;
import android.view.View;

import com.common.dev.player.model.RecordItem;
import com.zenroro.tuidan.activity.DetailsActivity;

class ItemClickListener implements View.OnClickListener {
    final SubscribeViewHolder holder;
    final SubscribeAdapter adapter;

    ItemClickListener(SubscribeViewHolder holder, SubscribeAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Delete mode applies only when an action listener exists; without one, the click falls
        // through to opening the details. The listener receives the row index kept in
        // focusedPosition and the clicked item's position.
        if(holder.adapter.showDelete && holder.adapter.actionListener != null) {
            holder.adapter.actionListener.onItemAction(holder.adapter.focusedPosition, holder.getAdapterPosition());//删除
        }else {
            //进入详情页
            RecordItem subItem = holder.adapter.getItem(holder.getAdapterPosition());

            // 子项点击事件上报
            if (holder.adapter.model != null && subItem != null) {
                // The event is reported only when both the row's model and the item exist; the
                // screen opens only when the item and a context exist.
                holder.adapter.reportEvent(subItem.cid, holder.adapter.model.getTitle(), holder.adapter.model.type);
            }
            if (subItem != null && holder.adapter.context != null) {
                Intent intent = new Intent(holder.adapter.context, DetailsActivity.class);
                intent.putExtra("vdid", subItem.vdid);
                intent.putExtra("volumeId", subItem.volumeId);
                holder.adapter.context.startActivity(intent);
            }
        }
    }
}
