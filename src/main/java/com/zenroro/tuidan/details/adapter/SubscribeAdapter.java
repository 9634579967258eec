/*
 * RecyclerView adapter for subscription rows from item_live_subscribe, creating one
 * SubscribeHolder per row. Its holders' key listener reads keyCallback to report grid edges. Item
 * ids equal positions.
 */
package com.zenroro.tuidan.details.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenroro.tuidan.R;

import java.util.List;

public class SubscribeAdapter extends SelectableAdapter{

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set through setKeyCallback; SubscribeKeyListener ignores all keys while this is null.
     */
    FocusCallback keyCallback;


    public SubscribeAdapter(RecyclerView recyclerView, OnItemClickListener clickListener, List list) {
        super(recyclerView, clickListener, list);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_subscribe, parent, false);
        return new SubscribeHolder(this, view);
    }


    public void setKeyCallback(FocusCallback callback){
        this.keyCallback = callback;
    }



}
