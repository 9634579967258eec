/*
 * Holds one subscription row: a select icon and a name, with click, key and focus listeners
 * attached at construction. Binding a FilmListBean shows its title and reflects its checked flag
 * through setSelected, which SubscribeClickListener also calls after each click.
 */
package com.zenroro.tuidan.details.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.tuidan.R;
import com.zenroro.tuidan.film.FilmListBean;

class SubscribeHolder extends BaseViewHolder {

	ImageView selectIcon;
	TextView nameView;

	final SubscribeAdapter adapter3;

	@Override
    public void bind(Object item){
		bindSubscribeItem((FilmListBean) item);
	}

    public SubscribeHolder(SubscribeAdapter adapter, View itemView) {
        super(adapter, itemView);
        this.adapter3 = adapter;
        selectIcon = (ImageView) itemView.findViewById(R.id.subscribe_iv_sel);
        nameView = (TextView) itemView.findViewById(R.id.subscribe_tv_name);
		itemView.setOnClickListener(new SubscribeClickListener(this, adapter));
		itemView.setOnKeyListener(new SubscribeKeyListener(this,adapter));
		itemView.setOnFocusChangeListener(new SubscribeFocusListener(this,adapter));
    }

    /**
     * The base implementation is not called; only the icon's selected state changes.
     */
    @Override
    public void setSelected(boolean selected) {
        selectIcon.setSelected(selected);
    }

    public void bindSubscribeItem(FilmListBean item) {
        setSelected(item.checked);
        nameView.setText(item.title);
    }
}
