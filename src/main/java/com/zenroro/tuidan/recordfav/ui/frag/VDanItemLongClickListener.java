package com.zenroro.tuidan.recordfav.ui.frag;

import android.view.View;
import android.widget.AdapterView;

@SuppressWarnings({ "unused", "rawtypes" })
class VDanItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final VDanBaseFrag frag;

	VDanItemLongClickListener(VDanBaseFrag frag) {
		this.frag = frag;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Enters delete mode (BACK leaves it), never on tab 0. Setting -1 arms the touch
		// listener's click guard. There the press is consumed, so releasing it clicks nothing.
		if (frag.fragType != 0 && !frag.deleteMode) {
			frag.clearSelected(true);
		}
		return frag.fragType != 0;
	}
}
