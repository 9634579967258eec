/*
 * On click, notifies the adapter's item click listener, then re-reads the clicked FilmListBean and
 * shows its checked flag on the select icon, so the icon reflects whatever the click listener did
 * to the item.
 */
package com.zenroro.tuidan.details.adapter;

import android.view.View;

import com.zenroro.tuidan.film.FilmListBean;

class SubscribeClickListener implements View.OnClickListener {


	final SubscribeHolder holder;

	SubscribeClickListener(final SubscribeHolder holder,SubscribeAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	final SubscribeAdapter adapter;

    @Override
    public void onClick(View v) {
        if (holder.adapter3.clickListener != null) {
            holder.adapter3.clickListener.onItemClick(holder.adapter3, v ,holder.getAdapterPosition());
        }
        FilmListBean video = (FilmListBean) holder.adapter3.getItem(holder.getAdapterPosition());
        holder.setSelected(video.checked);
    }
}
