/*
 * Holds one thumbnail episode row. The constructor looks up the icon, count, play and title views,
 * hides the play icon, shows the count only in touch mode, and attaches SetsKeyListener and
 * SetsFocusListener. bind casts the item to VideoItem, and bindVideo fills the views using the
 * adapter's shared image loader and options.
 */
package com.zenroro.tuidan.details.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.dev.player.model.VideoItem;
import com.zenroro.tuidan.R;

/**
 * 选集ViewHolder类（有小图片）
 */
public class SetsHolder extends BaseViewHolder {

    final SetsAdapter2 adapter4;

	ViewGroup root = null;
	private final ImageView iconView;
	private final TextView countView;
	private final ImageView playView;
	/**
	 * Package-visible so SetsFocusListener can recolour it when focus changes.
	 */
	final TextView titleView;

	@Override
    public void bind(Object object){
			bindVideo((VideoItem) object);
	}

	public SetsHolder(SetsAdapter2 adapter, View itemView) {
		super(adapter, itemView);
		this.adapter4 = adapter;
		root = (ViewGroup) itemView;
		iconView = (ImageView) root.findViewById(R.id.sets_item_img_icon);
		countView = (TextView) root.findViewById(R.id.sets_item_count);
		playView = (ImageView) root.findViewById(R.id.sets_item_img_play);
		titleView = (TextView) root.findViewById(R.id.sets_item_title);
		playView.setVisibility(View.GONE);
		// Touch mode is read once, at construction, so a recycled holder keeps the count
		// visibility it was created with.
		if (itemView.isInTouchMode()) {
			countView.setVisibility(View.VISIBLE);
		} else {
			countView.setVisibility(View.GONE);
		}
		root.setOnKeyListener(new SetsKeyListener(this, adapter));
		root.setOnFocusChangeListener(new SetsFocusListener(this,adapter));
	}

	public void bindVideo(VideoItem video){
		// A null item leaves the previous row's content and id in place.
		if (video != null) {
			// The id is set to getAdapterPosition(). SetsKeyListener compares it with 0 and
			// getItemCount() - 1 and finds neighbours through findViewById(id ± 1).
			root.setId(getAdapterPosition());
			adapter4.imageLoader.displayImage(video.img, iconView, adapter4.displayOptions);
			countView.setText(video.count+"");
			titleView.setText(video.title);
			adapter4.selectedPosition = getAdapterPosition();

		}
	}

}
