/*
 * Interpolates a TextView's text size between two integer sizes as a ValueAnimator runs, writing
 * only when the whole-number size changes, e.g. 26 to 44 at fraction 0.5 gives (int)(0.5 * 18 +
 * 26) = 35.
 */
package com.zenroro.tuidan.recordfav.adapter;

import android.animation.ValueAnimator;
import android.widget.TextView;

class TextSizeAnimListener implements ValueAnimator.AnimatorUpdateListener {
	final LeftListAdapter adapter;
	final int startSize;
	final int endSize;
	final TextView target;
	private int lastSize;

	TextSizeAnimListener(LeftListAdapter adapter, int start, int end, TextView target) {
		this.adapter = adapter;
		startSize = start;
		endSize = end;
		this.target = target;
		lastSize = 0;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// A row that lost the selection meanwhile stays at the size it was shrunk to.
		if (adapter.selectedHolder != null && adapter.selectedHolder.title != target) {
			animation.cancel();
			return;
		}
		// Equal start and end sizes leave the text untouched.
		if (startSize != endSize) {
			float fraction = animation.getAnimatedFraction();
			int size = (int) (fraction * (endSize - startSize) + startSize);

			// lastSize starts at 0, so the first frame with a nonzero size always writes.
			if (lastSize != size) {
				target.setTextSize(size);
			}
			lastSize = size;
		}

	}

}
