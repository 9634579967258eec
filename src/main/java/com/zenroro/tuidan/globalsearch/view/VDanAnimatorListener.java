/*
 * When the grid's fly animation ends and the grid still has focus, puts the gradient background on
 * the selected item's detail layout; VDanItemSelectedListener clears it on each new selection.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;
import com.common.dev.util.AppResources;
import com.zenroro.tuidan.R;

class VDanAnimatorListener extends AnimatorListenerAdapter {
	final VDanSearchResultView resultView;

    VDanAnimatorListener(VDanSearchResultView view)
    {
        super();
        resultView = view;
    }

	@Override
	public void onAnimationEnd(Animator animation) {
		if (resultView.gridView.hasFocus()) {
			resultView.setDetailViewDrawable(AppResources.getDrawable(R.drawable.bg_gradient));
		}
	}
}
