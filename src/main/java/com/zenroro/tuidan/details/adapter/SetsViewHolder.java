/*
 * Holder for one set item: it shows the thumbnail, title and a 1-based count, tags its view with
 * the item index and with itself, and shows a play icon while selected. After bind, its selected
 * state comes from the adapter's SelectedIdProvider matching the item's index, which replaces the
 * state SelectableAdapter applied just before.
 */
package com.zenroro.tuidan.details.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.tuidan.R;
import com.zenroro.tuidan.film.FilmListBean;

public class SetsViewHolder extends BaseViewHolder {
    final SetsAdapter adapter2;
    ViewGroup itemGroup = null;
    private final TextView countView;
    private final ImageView iconView;
    final TextView titleView;
    private final ImageView playIcon;

    @Override
    public void bind(Object item) {
        FilmListBean film = (FilmListBean) item;
        bindItem(film);
    }

    public SetsViewHolder(SetsAdapter adapter, View itemView) {
        super(adapter, itemView);
        this.adapter2 = adapter;
        this.itemGroup = ((ViewGroup) itemView);
        this.iconView = ((ImageView) this.itemGroup.findViewById(R.id.sets_item_img_icon));
        this.countView = ((TextView) this.itemGroup.findViewById(R.id.sets_item_count));
        this.playIcon = ((ImageView) this.itemGroup.findViewById(R.id.sets_item_img_play));
        this.titleView = ((TextView) this.itemGroup.findViewById(R.id.sets_item_title));
        // The count's visibility is decided once, from touch mode at creation.
        if (itemView.isInTouchMode()) {
            this.countView.setVisibility(View.VISIBLE);
        } else {
            this.countView.setVisibility(View.GONE);
        }
        this.itemGroup.setOnKeyListener(new GridKeyListener(this, adapter));
        this.itemGroup.setOnFocusChangeListener(new TitleFocusListener(this, adapter));
    }

    @Override
    public void setSelected(boolean isSelected) {
        super.setSelected(isSelected);
        titleView.setSelected(isSelected);
        if (isSelected) {
            playIcon.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.GONE);
        }
    }

    public void bindItem(FilmListBean item) {
        boolean check = false;
        if (item != null) {
            int position = getAdapterPosition();
            // The plain tag holds the item index and the keyed tag holds this holder, for code
            // that starts from the view.
            itemGroup.setTag(item.index);
            itemGroup.setTag(R.id.tag_interact_set_holder, this);
            // The view id becomes the adapter position, e.g. the third item gets id 2.
            itemGroup.setId(position);
            adapter2.imageLoader.displayImage(item.img, iconView, adapter2.displayOptions);
            countView.setText(String.format("%d", position + 1));
            titleView.setText(item.title);
            if (adapter2.selectedIdProvider != null && adapter2.selectedIdProvider.getSelectedId() == item.index) {
                check = true;
            }
        }

        // With no provider, no match or a null item, the holder ends unselected and clears any
        // manager selection at its position.
        setSelected(check);
    }

}
