/*
 * Static helpers that start view animations at once. One kind scales a view's scaleX and scaleY as
 * property animations. The other plays view-animation resources with an overridden duration and
 * can set a visibility when they end.
 */
package com.zenroro.tuidan.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.common.dev.animation.ArcTangentInterpolator;

public class AnimationHelper {
	private static Interpolator interpolator;
	/**
	 * Shared flag written by AnimatingFlagListener. It changes only for animations that carry such
	 * a listener.
	 */
	static boolean animating;
	private static AnimatingFlagListener defaultListener;

	static {
		AnimationHelper.animating = false;
		interpolator = new ArcTangentInterpolator();
		defaultListener = new AnimatingFlagListener();
	}
	public AnimationHelper() {
		super();
	}

	public static AnimatorSet scaleView(View scalingView, int duration, float scaleX, float scaleY) {
		// This overload passes no listener, so scaling started through it leaves the animating
		// flag untouched.
		return AnimationHelper.scaleView(scalingView, duration, scaleX, scaleY, null);
	}

	public static AnimatorSet scaleView(View scalingView, int duration, float scaleX, float scaleY, AnimatingFlagListener listener) {
		AnimatorSet result = null;
		// A null view starts nothing and returns null, so callers cannot count on getting a set
		// back.
		if(scalingView == null) {
			return result;
		}

		// With only one value each, these animators run from the view's current scale to the
		// target, so a call made mid-animation begins from the scale reached so far.
		ObjectAnimator animX = ObjectAnimator.ofFloat(scalingView, "scaleX", new float[]{scaleX});
		ObjectAnimator animY = ObjectAnimator.ofFloat(scalingView, "scaleY", new float[]{scaleY});
		AnimatorSet resultSet = new AnimatorSet();
		resultSet.setDuration(((long)duration));
		resultSet.setInterpolator(AnimationHelper.interpolator);
		resultSet.play(animX).with(animY);
			if (listener != null) {
				resultSet.addListener(listener);
			}
		result = resultSet;
		resultSet.start();
		return result;
	}

	public static void playAnimation(Context context, View view, int duration, int animResId) {
		Animation anim = AnimationUtils.loadAnimation(context, animResId);
		anim.setDuration(((long)duration));
		view.clearAnimation();
		view.setAnimation(anim);
		anim.start();
	}

	public static void playAnimationThenHide(Context context, View view, int duration, int animResId, int visibility) {
			view.clearAnimation();
			Animation anim = AnimationUtils.loadAnimation(context, animResId);
			anim.setDuration(((long)duration));
			// With fillAfter false the view drops the animated transform at the end, while
			// HideOnEndListener applies the requested visibility.
			anim.setFillAfter(false);
			anim.setAnimationListener(new HideOnEndListener(view, visibility));
			view.setAnimation(anim);
			anim.start();
	}
}
