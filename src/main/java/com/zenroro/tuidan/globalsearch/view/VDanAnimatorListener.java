package com.zenroro.tuidan.globalsearch.view;

import android.animation.Animator;

import com.common.dev.anim.AnimatorEndAdapter;
import com.common.dev.util.AppResources;
import com.zenroro.tuidan.R;

class VDanAnimatorListener extends AnimatorEndAdapter {
	final VDanSearchResultView resultView;

    VDanAnimatorListener(VDanSearchResultView view)
    {
        super();
        resultView = view;
    }

	/**
	 * When the animation ends, the gradient goes on the selected item only if the grid still has
	 * focus.
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
		if (resultView.gridView.hasFocus()) {
			resultView.setDetailViewDrawable(AppResources.getDrawable2(R.drawable.bg_gradient));
		}
	}
}
