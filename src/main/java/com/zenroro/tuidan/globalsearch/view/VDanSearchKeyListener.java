/*
 * Handles D-pad presses on the result grid, treating rows as three items wide: it consumes presses
 * that would leave the top or bottom row and asks for the next page on DOWN.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.view.KeyEvent;
import android.view.View;

import com.common.dev.util.Logger;

class VDanSearchKeyListener implements View.OnKeyListener {
	final VDanSearchResultView resultView;

    VDanSearchKeyListener(VDanSearchResultView view)
    {
        super();
        resultView = view;
    }

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		Logger.debugWithTag(VDanSearchResultView.TAG, "onKey keyCode = " + keyCode);
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
				resultView.checkLoadNextPage();
				// With 10 items, positions 7 to 9 consume DOWN.
				if (resultView.gridView.getSelectedItemPosition() >= (resultView.adapter.getCount() - 3)) {

					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				if (resultView.gridView.getSelectedItemPosition() >= 0 && resultView.gridView.getSelectedItemPosition() <= 2) {
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Position -1 gives -1 here, so with no selection LEFT is not consumed; in the
				// first column it saves history and consumes the press.
				if (resultView.gridView.getSelectedItemPosition() % 3 == 0) {
					resultView.notifySearchStart();
					return true;
				}
				break;
			}

		}
		return false;
	
	}

}
