/*
 * RecyclerView adapter for the play-settings panel: each row shows a Playlist's name and current
 * choice, with left and right arrows that step through the choices. Rows read the panel's items
 * list directly. Binding wires a focus listener that records the focused row in selectedView and a
 * key listener that turns left and right keys into arrow clicks. A click changes the row text and
 * the item's currentItem at once, while the panel's selectHandler tells the listener only after a
 * one-second pause.
 */
package com.zenroro.tuidan.details;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenroro.tuidan.R;
import com.zenroro.tuidan.details.playlist.Playlist;
import com.zenroro.tuidan.util.ViewUtil;
import com.zenroro.tuidan.widget.focus.FocusCallback;

public class PlaySettingAdapter extends RecyclerView.Adapter<SettingViewHolder> implements View.OnClickListener {
   final SettingsPanel panel;
    private Context context = null;
    private FocusCallback focusManager = null;
    private SettingsListener listener = null;
    View selectedView = null;

    public PlaySettingAdapter(SettingsPanel panel, Context context, FocusCallback focusManager) {
        this.panel = panel;
        this.context = context;
        this.focusManager = focusManager;
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_play_setting_dialog_content, parent, false);
        SettingViewHolder holder = new SettingViewHolder(this, view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(SettingViewHolder holder, int position) {
        // Positions beyond the items list keep whatever text the recycled view held.
        if(this.panel.items.size() > position) {
            holder.contentView.setText(((Playlist)this.panel.items.get(position)).currentItem);
            holder.titleView.setText(((Playlist)this.panel.items.get(position)).name);
        }

        if(position == 0) {
            // The first row asks for focus once it is ready, so the panel opens with the top
            // setting focused.
            ViewUtil.requestFocusWhenReady(holder.itemView);
        }

        // Listeners are replaced on every bind so they carry this holder and its current position.
        holder.itemView.setOnFocusChangeListener(new SettingFocusListener(this, holder));
        holder.itemView.setOnKeyListener(new SettingKeyListener(this, holder, position));
        // Both arrow containers carry the holder as tag, which onClick reads back to find the row.
        holder.leftContainer.setTag(holder);
        holder.rightContainer.setTag(holder);
        holder.leftContainer.setOnClickListener(this);
        holder.rightContainer.setOnClickListener(this);
    }

    public Playlist getItem(int position) {
        // A position past the end gives null instead of throwing.
        return this.panel.items.size() > position?(Playlist)this.panel.items.get(position):null;
    }

    @Override
    public int getItemCount() {
        return this.panel.items != null?this.panel.items.size():0;
    }

    public void setListener(SettingsListener listener) {
        this.listener = listener;
    }

    /**
     * Only the last focused row is cleared; other rows keep their selected state.
     */
    public void clearSelection() {
        if(this.selectedView != null) {
            this.selectedView.setSelected(false);
            this.selectedView.clearFocus();
        }

    }

    @Override
    public void onClick(View view) {
        SettingViewHolder holder = (SettingViewHolder)view.getTag();
        int position = holder.getLayoutPosition();
        if(position < this.panel.items.size()) {
            Playlist item = (Playlist)this.panel.items.get(position);
            // The current choice is found by matching the trimmed displayed text inside the
            // Playlist, so the shown text must equal one of its choices.
            int index = item.indexOf(holder.contentView.getText().toString().trim());
            switch(view.getId()) {
                case R.id.img_left_container:
                    --index;
                    break;
                case R.id.img_right_container:
                    ++index;
            }

            holder.contentView.setText(item.getItemAt(index));
            ((Playlist)this.panel.items.get(position)).currentItem = item.getItemAt(index);
            // report the change only after the value has stayed put for a second
            this.panel.selectHandler.removeMessages(100);
            // With every pending code-100 message dropped first, quick clicks on several rows
            // report only the last row changed.
            this.panel.selectHandler.sendMessageDelayed(this.panel.selectHandler.obtainMessage(100, Integer.valueOf(position)), 1000L);
        }

    }
}
