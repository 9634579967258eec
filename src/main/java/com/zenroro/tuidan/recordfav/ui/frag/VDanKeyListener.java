/*
 * Key-down handling for the grid: BACK leaves delete mode, UP on the top row calls onBack, DOWN
 * checks paging, and LEFT in the first column hides the fragment with autoFocus set.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.view.KeyEvent;
import android.view.View;

class VDanKeyListener implements View.OnKeyListener {
	final VDanBaseFrag frag;

	VDanKeyListener(VDanBaseFrag frag) {
		this.frag = frag;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// While isLoaded() is true, every key-down is consumed and no case below runs.
			if (frag.isLoaded()) {
				return true;
			}
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (frag.adapter.isShowDelete()) {
					frag.setDeleteMode(false);
					return true;
				}
				return false;
			case KeyEvent.KEYCODE_DPAD_UP:
				// The row and column checks assume three items per row: positions 0 to 2 are the
				// top row, and position % 3 == 0 is the left column.
				if (0 <= frag.selectedPosition && frag.selectedPosition < 3) {
					frag.onBack();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				frag.checkLoadNextPage();
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (0 == frag.selectedPosition % 3) {
					frag.autoFocus = true;
					frag.onHidden((String) null);
				}
				break;
			}
		}
		return false;
	}
}
