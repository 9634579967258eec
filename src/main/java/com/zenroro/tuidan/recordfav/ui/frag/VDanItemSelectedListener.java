/*
 * Tracks the grid's selection. Each selection stores the position, flies the shadow to the item
 * when the grid has focus, and clears the detail background of the previously selected view.
 * Losing the selection hides the shadow.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;

@SuppressWarnings({ "unused", "rawtypes" })
class VDanItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final VDanBaseFrag frag;

	VDanItemSelectedListener(VDanBaseFrag frag) {
		this.frag = frag;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		Logger.debugWithTag(VDanBaseFrag.TAG3, "onItemSelected pos = " + position + " view = "
				+ view);
		frag.selectedPosition = position;
		if (view != null && frag.gridView.hasFocus()) {
			frag.flyToDetail(view);
		}
		// The background the animation end sets on the new view is cleared here only when a later
		// selection arrives.
		if (frag.selectedView != null) {
			RelativeLayout layout = (RelativeLayout) frag.selectedView
					.findViewById(R.id.layout_item_detail);
			layout.setBackgroundDrawable(null);
		}
		frag.selectedView = view;
	}

	@Override
	public void onNothingSelected(AdapterView arg0) {
		frag.shadowView.setVisibility(View.INVISIBLE);
		// selectedView is left set, so the next selection clears that same view again.
		if (frag.selectedView != null) {
			RelativeLayout layout = (RelativeLayout) frag.selectedView
					.findViewById(R.id.layout_item_detail);
			layout.setBackgroundDrawable(null);
		}
	}
}
