/*
 * Renders TopicItem titles as text rows, reusing convertView when possible, and gives a search
 * icon to a first row whose title is the search text.
 */
package com.zenroro.tuidan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.common.dev.autofitviews.FrameLayout;
import com.common.dev.autofitviews.TextView;
import com.common.dev.util.AutoFitUtils;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.vdanList.data.TopicItem;

public class ListSecondItemAdapter extends ArrayAdapter {

	public ListSecondItemAdapter(Context context) {
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {

			view = com.common.dev.autofitviews.View.inflate(getContext(), R.layout.list_list_view_second_item, null);
		}
		TextView titleView = (TextView) view.findViewById(R.id.txt_title);

		((FrameLayout)view).setBackgroundResource(R.drawable.list_list_view_item_transparent_selector);
		// Cleared on every call so that a recycled view that once showed the search row loses its
		// icon.
		titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

		titleView.setText(((TopicItem) getItem(position)).title);

		// The first entry may be the search item, shown with a search icon
		if (position == 0 &&
				getContext().getResources().getString(R.string.home_search_text).equals(((TopicItem) getItem(position)).title)) {
			// Reached only for position 0 when the title equals home_search_text exactly; the text
			// is then set again to that same string.
			titleView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.list_left_menu_top_search_sel), null, null, null);
			// The gap between icon and text is 8 dp, converted to pixels for the screen density.
			titleView.setCompoundDrawablePadding(AutoFitUtils.dpToPx(getContext(), 8));
			titleView.setText(getContext().getResources().getString(R.string.home_search_text));
		}

		return view;
	}

}
