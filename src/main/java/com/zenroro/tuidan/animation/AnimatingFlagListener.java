/*
 * Keeps the static AnimationHelper.animating flag in step with an animator: true on start or
 * repeat, false on end or cancel. Every animator carrying one of these listeners writes the same
 * shared flag.
 */
package com.zenroro.tuidan.animation;

import android.animation.Animator;

public class AnimatingFlagListener implements Animator.AnimatorListener {
	public AnimatingFlagListener() {
		super();
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		AnimationHelper.animating = false;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		AnimationHelper.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		AnimationHelper.animating = true;
	}

	@Override
	public void onAnimationStart(Animator animator) {
		AnimationHelper.animating = true;
	}
}
