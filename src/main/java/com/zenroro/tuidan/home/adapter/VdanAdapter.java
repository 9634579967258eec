/*
 * Shows RecordItem posters in rows inflated from item_home_vdan. The text shown depends on two
 * modes the caller sets. When viewType is 3, position 0 becomes a live entry with a fixed image
 * and a subtitle built from the record count in RecodeDatabase. isFullSeries chooses between the
 * item's cname with its total count and its subtitle with its video count. liveHolder remembers
 * the holder bound to the live slot so that refreshLiveItem can rebind it in place. Binding
 * another position into that holder, setItems and onTypeSwitched all clear it.
 */
package com.zenroro.tuidan.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.dev.base.UserPrefs;
import com.common.dev.player.model.RecodeDatabase;
import com.common.dev.player.model.RecordItem;
import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.widget.focus.FocusCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VdanAdapter extends RecyclerView.Adapter<VdanHolder> {
    static final String TAG = VdanAdapter.class.getSimpleName();

    Context context = null;
    FocusCallback focusManager = null;
    private int spacing = 0;
    /**
     * VdanItemFocusListener passes this value as both scale arguments when a row gains focus.
     */
    float focusScale = 1.06f;
    private int marginLeft = 0;

    /**
     * The VdanHolder constructor also reads this flag, so a change affects descTitle's width only
     * in holders created afterwards.
     */
    boolean isFullSeries = false;
    private ArrayList items = null;
    /**
     * A mode set through setViewType, not the view type RecyclerView passes. getItemViewType is
     * not overridden, so all rows are inflated from one layout.
     */
    private int viewType = 0;
    private VdanHolder liveHolder = null;

    public VdanAdapter(Context context, FocusCallback focusHandler){
        this.context = context;
        this.focusManager = focusHandler;
        // Pixel left margin for the first row, from 33 passed through AutoFitUtils.scaleSize.
        marginLeft = AutoFitUtils.scaleSize(context, 33);
    }

    @Override
    public VdanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.debugWithTag(TAG, "onCreateViewHolder viewType " + viewType);
        View hview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_vdan, parent, false);
        VdanHolder holder = new VdanHolder(this, hview);
        hview.setTag(holder);
        // Starts unselected. VdanItemFocusListener selects it when the row gains focus.
        holder.title.setSelected(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(VdanHolder holder, int position) {
        Logger.debugWithTag(TAG, "onBindViewHolder position " + position);
        RecordItem item = getItem(position);
        // View type 3 shows a fixed live entry in the first slot
        if (3 == viewType && position == 0) {
            liveHolder = holder;
            holder.image.setImageResource(R.mipmap.bg_zhibo);
            holder.title.setText(item.title);
            holder.descTitle.setText(item.title);
            // The formatted subtitle is written back into the RecordItem, so the list entry itself
            // changes. The formatted value is the my_live_subtitle string with countVdanRecords
            // filled in.
            item.subtitle = String.format(context.getResources().getString(R.string.my_live_subtitle),
                    RecodeDatabase.getInstance(context.getApplicationContext()).countVdanRecords());
            holder.descSubtitle.setText(item.subtitle);
            // Count views are hidden for the live slot. The other branch makes them visible again
            // because holders are recycled.
            holder.count1.setVisibility(View.GONE);
            holder.count2.setVisibility(View.GONE);
        }else {
            // A holder reused for another position stops being the live holder, so refreshLiveItem
            // cannot rebind the wrong row.
            if(holder == liveHolder) liveHolder = null;
            holder.count1.setVisibility(View.VISIBLE);
            holder.count2.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.img, holder.image);
            String title = "";
            String count1 = null;
            String count2 = null;

            boolean isDownloaded = item.isAppDownload;
            long videoCount = item.videoCount;

            // Example: in full-series mode, totalCount 12 gives count1 as 12 with its suffix and
            // leaves count2 null. Otherwise, videoCount 20000 gives 20000 with the first unit
            // suffix, 30 gives 30 with the other suffix, and a downloaded item leaves both counts
            // null.
            if (isFullSeries) {
                title = item.cname;
                count1 =  item.totalCount + "部";
            }else {
                title = item.subtitle;
                if(isDownloaded ){
                }else if(videoCount > 10000){
                    count2 = videoCount + "期";
                }else{
                    count2 = videoCount + "集";
                }
            }
            holder.title.setText(title);
            holder.descTitle.setText(title);
            holder.count1.setText(count1);
            holder.count2.setText(count2);
            // Downloaded items show the title as is. Others show it wrapped in square brackets.
            String desc = isDownloaded ? item.title : "[" + item.title + "]";
            holder.descSubtitle.setText(desc);
        }
        updateMargin(position, holder);

        if (focusManager != null) {
            holder.itemView.setOnClickListener(new VdanItemClickListener(this, holder));
            holder.itemView.setOnFocusChangeListener(new VdanItemFocusListener(this, holder));
            holder.itemView.setOnKeyListener(new VdanItemKeyListener(this, holder));
        }
    }

    public void refreshLiveItem(){
        // Rebinds only in view type 3, when a live holder exists with holder.getAdapterPosition()
        // equal to 0 and the user is logged in.
        if(3 == viewType && liveHolder != null && liveHolder.getAdapterPosition() == 0){
            // The position check confirms the holder still sits in slot 0 before rebinding it with
            // position 0.
            if(UserPrefs.isLoggedIn()) onBindViewHolder(liveHolder, 0);
        }
    }

    // Only the first position carries the leading margin; a recycled holder gets it removed again.
    private void updateMargin(int position, VdanHolder holder) {
        // Same toggle scheme as the other adapters: the margin changes only when selected
        // disagrees with position being 0.
        int marginLeft = 0;
        boolean needUpdate = false;
        if(position == 0){
            if(!holder.selected){
                marginLeft = this.marginLeft;
                needUpdate = true;
            }
        }else if(holder.selected){
            marginLeft = 0;
            needUpdate = true;
        }
        if(needUpdate){
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.leftMargin = marginLeft;
            holder.selected = !holder.selected;
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    public RecordItem getItem(int pos) { return items != null && pos < items.size() ? (RecordItem)items.get(pos) : null; }

    public void setFullSeries(boolean fullSeries) { isFullSeries = fullSeries; }
    public void setItems(ArrayList items) {
        this.items = items;
        // The old live holder may no longer match the new list, so it is cleared.
        this.liveHolder = null;
    }

    @Override public int getItemCount() { return items != null ? items.size() : 0; }
    /**
     * Only binds that happen after the call use the new mode.
     */
    public void setViewType(int viewType) { this.viewType = viewType; }

    /** The poster row now shows another tab, so the live holder is no longer on screen. */
    public void onTypeSwitched() { liveHolder = null; }
}
