/*
 * Applies a stored visibility to its view when a view animation ends.
 * AnimationHelper.playAnimationThenHide uses it to set a view's visibility after an exit
 * animation.
 */
package com.zenroro.tuidan.animation;

import android.view.View;
import android.view.animation.Animation;

import com.common.dev.animation.SimpleAnimationListener;

final class HideOnEndListener extends SimpleAnimationListener {
	final View view;
	final int visibility;

	HideOnEndListener(View view, int visibility) {
		super();
		this.view = view;
		this.visibility = visibility;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.view.setVisibility(this.visibility);
	}
}
