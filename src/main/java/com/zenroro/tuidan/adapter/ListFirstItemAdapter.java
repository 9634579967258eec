/*
 * Renders VDanCategory items as rows with a title and an icon, reusing convertView when it is
 * given and inflating list_list_view_first_item otherwise.
 */
package com.zenroro.tuidan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.common.dev.autofitviews.FrameLayout;
import com.common.dev.autofitviews.TextView;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.vdanList.data.VDanCategory;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ListFirstItemAdapter extends ArrayAdapter {

	public ListFirstItemAdapter(Context context) {
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = com.common.dev.autofitviews.View.inflate(getContext(), R.layout.list_list_view_first_item, null);
		}
		TextView titleView = (TextView) view.findViewById(R.id.txt_title);

		ImageView imgView = (ImageView) view.findViewById(R.id.img_icon);

		((FrameLayout)view).setBackgroundResource(R.drawable.list_list_view_item_transparent_selector);
		// The background and compound drawables are reset on every call because a recycled row may
		// still carry another item's settings.
		titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		// Items must be VDanCategory; any other type throws ClassCastException here.
		titleView.setText(((VDanCategory) getItem(position)).name);

		VDanCategory category=(VDanCategory)getItem(position);
		// A local icon resource takes priority over the remote logo. If neither is set, the image
		// view is cleared.
		if(category.iconRes>0){
			imgView.setImageResource(((VDanCategory) getItem(position)).iconRes);
		}else if(!TextUtils.isEmpty(category.blurLogo)){
			ImageLoader.getInstance().displayImage(category.blurLogo,imgView);
		}else{
			// Cancelling stops a pending load for the row's previous item from landing in this
			// recycled image view.
			ImageLoader.getInstance().cancelDisplayTask(imgView);
			imgView.setImageDrawable(null);
		}
		return view;
	}

}
