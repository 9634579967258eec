/*
 * RecyclerView adapter for one row's horizontal strip of topics, showing each topic's title and
 * image from a TopicChannelBean. Binding attaches focus, key and click listeners to each item,
 * reports focused positions to a FocusPositionListener, and asks an ItemActionListener for the
 * next page near the end of the list. Each item view's id is set to its adapter position so that
 * key handlers can find neighbours by id. Listeners are wired only when a FocusCallback was given.
 */
package com.zenroro.tuidan.vdanList.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenroro.tuidan.R;
import com.zenroro.tuidan.util.CategoryNames;
import com.zenroro.tuidan.vdanList.data.StatReporter;
import com.zenroro.tuidan.vdanList.data.TopicBean;
import com.zenroro.tuidan.vdanList.data.TopicChannelBean;
import com.zenroro.tuidan.widget.focus.FocusCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HorizontalItemAdapter extends RecyclerView.Adapter {
    Context context = null;
    /**
     * Starts as an empty bean so getItemCount works before setData is called.
     */
    TopicChannelBean data = new TopicChannelBean();
    /**
     * Index of this strip's row in the vertical list. It is passed back as the row position when
     * loading more.
     */
    public int selectedPosition = 0;
    FocusCallback focusListener = null;
    ItemActionListener actionListener = null;
    FocusPositionListener focusPositionListener = null;

    KeyNavigationListener navigator;


    public HorizontalItemAdapter(Context context, FocusCallback focusCallback) {
        this.context = context;
        focusListener = focusCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return inflateItem(parent, position);
    }

    public HorizontalItemHolder inflateItem(ViewGroup parent, int position) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vdan_tui_ji_horizontal, parent, false);
        HorizontalItemHolder holder = new HorizontalItemHolder(this,convertView);
        convertView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HorizontalItemHolder ks_holder = (HorizontalItemHolder) holder;
        bindItem(ks_holder, position);
    }

    public void bindItem(HorizontalItemHolder holder, final int position) {
        // Returns without binding when position equals the topic count.
        if(data.topics.size() == position)
            return;
        final TopicBean bean = (TopicBean) data.topics.get(position);
        holder.nameView.setText(bean.title);
        ImageLoader.getInstance().displayImage(bean.tvImg, holder.logoView);
        // ItemKeyListener and KeyNavigationHandler look up neighbours with findViewById of this id
        // plus or minus one.
        holder.itemView.setId(position);
        if (focusListener != null) {
            holder.itemView.setOnFocusChangeListener(new ItemFocusListener(this, holder));
            if (holder.itemView.isInTouchMode()) {
                if (focusPositionListener != null) {
                    // In touch mode no focus events arrive, so the bound item's one-based position
                    // is reported as focused here.
                    focusPositionListener.onPositionFocus(holder.getLayoutPosition() + 1, true);
                }
            }
            holder.itemView.setOnKeyListener(new ItemKeyListener(this, position));

            // in touch mode, request the next page when the fourth-from-last item is bound
            if (holder.itemView.isInTouchMode()) {
                // For example, with 20 topics the request fires when position 16 is bound, as long
                // as more pages remain.
                if (getItemCount() == (position + 4) && data.currPage < data.totalPages) {
                    actionListener.onItemAction(selectedPosition, position);
                }
            }


            holder.itemView.setOnClickListener(new TopicOpenListener(this, bean));
            return;
        }

        return;
    }

    void openTopic(String name) {
        // The category name is looked up from the channel id, and the click is counted with type
        // 2.
        String categoryName = CategoryNames.getCategoryName(data.cid);
        StatReporter.reportCount(context, name, categoryName, 2);
    }


    @Override
    public int getItemCount() {
        // Equals the number of topics loaded so far and grows as pages are merged in.
        return data.topics.size();
    }

    public void setData(TopicChannelBean data) {
        this.data = data;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setActionListener(ItemActionListener listener) {
        this.actionListener = listener;
    }

    public void setFocusPositionListener(FocusPositionListener focusPositionListener) {
        this.focusPositionListener = focusPositionListener;
    }


    public void setNavigator(KeyNavigationListener navigator) {
        this.navigator = navigator;
    }


}
