/*
 * Shows a list of TopBanner entries as RecyclerView rows inflated from item_home_tui_ji, and loads
 * each entry's pic into the row's image through the shared ImageLoader. The caller passes the list
 * in with setItems, and getItem, getItemCount and onBindViewHolder read it by position. When a
 * focus callback is supplied, every bind attaches new click, focus and key listeners. Each
 * listener reads the holder's adapter position at event time and passes it to that callback. The
 * holder's selected flag records whether updateMargin has given the row the leading margin.
 */
package com.zenroro.tuidan.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.vdanList.data.TopBanner;
import com.zenroro.tuidan.widget.focus.FocusCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {
    /**
     * The item listener classes in this package also log under this tag.
     */
    static final String TAG = ImageAdapter.class.getSimpleName();

    private Context context = null;
    /**
     * Package-visible so the item listeners can call it. When it is null, bind attaches no
     * listeners.
     */
    FocusCallback focusManager = null;
    /**
     * Pixel value for the first row's left margin, from 46 passed through AutoFitUtils.scaleSize.
     */
    private int marginLeft = 0;
    /**
     * Raw list kept by reference. getItem casts each element to TopBanner.
     */
    private ArrayList items = null;

    public ImageAdapter(Context context, FocusCallback focusHandler){
        this.context = context;
        this.focusManager = focusHandler;
        marginLeft = AutoFitUtils.scaleSize(this.context, 46);
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.debugWithTag(TAG, "onCreateViewHolder viewType " + viewType);
        View hview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_tui_ji, parent, false);
        ImageHolder holder = new ImageHolder(this, hview);
        // The tag lets code that holds only the view get back to its holder.
        hview.setTag(holder);
        return holder;
    }

    /**
     * Returns null for a null list or when pos is at or past the end.
     */
    public TopBanner getItem(int pos) { return items != null && pos < items.size() ? (TopBanner)items.get(pos) : null; }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        Logger.debugWithTag(TAG, "onBindViewHolder position " + position);
        TopBanner item = getItem(position);
        if(item != null){
            ImageLoader.getInstance().displayImage(item.pic, holder.image);
        }
        updateMargin(position, holder);
        if (focusManager != null) {
            // Listeners are replaced on every bind, so a recycled row drops the ones from its
            // previous position.
            holder.itemView.setOnClickListener(new ImageItemClickListener(this, holder));
            holder.itemView.setOnFocusChangeListener(new ImageItemFocusListener(this, holder));
            holder.itemView.setOnKeyListener(new ImageItemKeyListener(this, holder));
        }

    }

    // Only the first position carries the leading margin; a recycled holder gets it removed again.
    private void updateMargin(int position, ImageHolder holder) {
        // selected flips only when the margin actually changes. Example: a holder bound at 0 gets
        // the margin and selected becomes true. Bound later at 5, it gets 0 and selected becomes
        // false. Bound at 5 again, nothing changes.
        int restMargin = 0;
        int marginLeft = restMargin;
        boolean needUpdate = false;
        if(position == 0){
            if(!holder.selected){
                marginLeft = this.marginLeft;
                needUpdate = true;
            }
        }else if(holder.selected){
            marginLeft = restMargin;
            needUpdate = true;
        }
        if(needUpdate){
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.leftMargin = marginLeft;
            // The flip stays correct because needUpdate is true only when selected disagrees with
            // position being 0.
            holder.selected = !holder.selected;
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override public int getItemCount() { return items != null ? items.size() : 0; }
    /**
     * No notify call is made here, so the caller must refresh the view.
     */
    public void setItems(ArrayList items) { this.items = items; }
}
