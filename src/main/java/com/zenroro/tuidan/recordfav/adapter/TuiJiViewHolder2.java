/*
 * Holds the views of one vertical row and builds its horizontal list once per holder. That list
 * gets a SubscribeAdapter whose item and key handlers are given this holder and the owning
 * adapter; bindItem later points that adapter at a topic.
 */
package com.zenroro.tuidan.recordfav.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.dev.autofitviews.TextView;
import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.widget.focus.FocusRecyclerView;

public class TuiJiViewHolder2 extends RecyclerView.ViewHolder {
    final TuiJiAdapter2 owner;
    public TextView nameView = null;
    public TextView countView = null;
    public FocusRecyclerView horizontalList = null;
    public View containerView;
    public View itemView;

    public TuiJiViewHolder2(TuiJiAdapter2 owner, View itemView) {
        super(itemView);
        this.owner = owner;
        this.itemView = itemView;
        this.nameView = (TextView) itemView.findViewById(R.id.txt_sub_subscrible_name);
        this.countView = (TextView) itemView.findViewById(R.id.txt_navigator);
        this.containerView = itemView.findViewById(R.id.rl_sub_container);
        this.horizontalList = (FocusRecyclerView) itemView.findViewById(R.id.horizontal_recycler);

        // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed.
        this.horizontalList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), 0, false));
        SubscribeAdapter adapter = new SubscribeAdapter(itemView.getContext(), new LeftListItemListener(this,owner, itemView));
        adapter.setKeyNavListener(new PageKeyHandler(this,owner, adapter));
        // The holder is not bound yet, so RecyclerView reports NO_POSITION (-1) here.
        Logger.info("getAdapterPosition=" + getAdapterPosition());
        this.horizontalList.setAdapter(adapter);
    }

    /**
     * Converts a dip value with AutoFitUtils.fitSize, using the owner's context.
     */
    final int toPixels(int dipValue) {
        return AutoFitUtils.fitSize(owner.context, dipValue);
    }
}
