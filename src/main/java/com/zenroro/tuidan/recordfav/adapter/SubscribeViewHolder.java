/*
 * Caches the views of one subscription card and, when the adapter has a focus callback, attaches
 * the key, focus and click listeners once per holder rather than on each bind. The long-click
 * listener is attached only in touch mode and only if the adapter already has one when the holder
 * is created, so setOnItemLongClickListener must be called before holders are created for it to
 * reach them.
 */
package com.zenroro.tuidan.recordfav.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.tuidan.R;

public class SubscribeViewHolder extends RecyclerView.ViewHolder {
	final SubscribeAdapter adapter;
	/** * 删除标示 */
	public ImageView deleteImage;
	/** * 点赞数 */
	public TextView subTitle;
	/** * 标题 */
	public TextView title;
	/** * 集数 */
	public TextView likeCount;
	/** * 图片 */
	public ImageView picture;
	/** * 背景 */
	public ImageView background;

	public SubscribeViewHolder(SubscribeAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		deleteImage = (ImageView) itemView.findViewById(R.id.img_delete);
		subTitle = (TextView) itemView.findViewById(R.id.txt_sub_title);
		likeCount = (TextView) itemView.findViewById(R.id.txt_like_count);
		title = (TextView) itemView.findViewById(R.id.txt_title);
		picture = (ImageView) itemView.findViewById(R.id.img_pic);
		background = (ImageView) itemView.findViewById(R.id.img_bg);
		if (null != adapter.focusListener) {
			itemView.setOnKeyListener(new SubscribeKeyListener(this, adapter));
			itemView.setOnFocusChangeListener(new ItemFocusListener(this, adapter));
			itemView.setOnClickListener(new ItemClickListener(this, adapter));
			if (itemView.isInTouchMode() && null != adapter.longClickListener) {
				itemView.setOnLongClickListener(adapter.longClickListener);
			}
		}
	}
}
