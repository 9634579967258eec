/*
 * Draws a movable focus frame inside a parent ViewGroup. attach inflates the frame layout once,
 * sizes its inner child to a target view (optionally enlarged by scale), adds the frame to the
 * parent, and registers a FocusLayoutListener that snaps the frame onto the target after layout.
 * moveToView and moveToPosition then animate the frame to another view's window location. When
 * animateSize is set, they also animate the inner child's width and height. Before attach,
 * moveToPosition, show and hide do nothing. release only drops the reference and leaves the frame
 * in its parent.
 */
package com.zenroro.tuidan.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import com.common.dev.animation.ArcTangentInterpolator;
import com.common.dev.widget.ViewWrapper;
import com.zenroro.tuidan.R;

public class FocusHighlighter {

	private ViewGroup focusView;

	private float scale = 1.1f;
	private boolean animateSize = false;

	private Animator.AnimatorListener animatorListener = null;

	public int duration = 200;

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setAnimateSize(boolean animateSize) {
		this.animateSize = animateSize;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}

	public boolean hasFocusView() {
		return focusView != null;
	}

	public void release() {
		focusView = null;
	}

	public boolean isShowing() {
		return hasFocusView() && focusView.isShown();
	}

	public void hide() {
		if (hasFocusView() && focusView.isShown()) {
			// Both the legacy animation and the property animation are cancelled, so a move in
			// progress does not keep running on a frame that is gone.
			focusView.clearAnimation();
			focusView.animate().cancel();
			focusView.setVisibility(View.GONE);
		}
	}

	public void show() {
		if (hasFocusView() && !focusView.isShown()) {
			focusView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @param context
	 * @param parent
	 * @param view
	 * @param visibility
	 *            if != View.VISIBLE, setVisibility(visibility)
	 */
	public void attach(Context context, ViewGroup parent, View view,
			int visibility) {
		attach(context, parent, view, true, visibility);
	}

	public void attach(Context context, ViewGroup parent, View view) {
		attach(context, parent, view, true, View.VISIBLE);
	}

	public void attach(Context context, ViewGroup parent, View view,
			boolean animateSize, int visibility) {
		// A second attach while a frame is held does nothing, even for another view or parent.
		if (focusView == null) {
			focusView = (ViewGroup) View.inflate(context,
					R.layout.app_focusitem, null);
			focusView.setBackgroundResource(0);

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			View focus = focusView.getChildAt(0);
			ViewGroup.LayoutParams params2 = focus.getLayoutParams();
			// The Rect is new and empty, so every inset subtracted below is zero. A 200x100 view
			// with scale 1.1 gives an inner child of 220x110, otherwise 200x100. A view not yet
			// laid out gives 0x0.
			Rect rect = new Rect();
			// This is the method argument, not the field. The three- and four-argument attach
			// overloads always pass true here.
			if (animateSize) {
				params2.width = (int) (view.getWidth() * scale - rect.left - rect.right);
				params2.height = (int) (view.getHeight() * scale - rect.top - rect.bottom);
			} else {
				params2.width = view.getWidth() - rect.left - rect.right;
				params2.height = view.getHeight() - rect.top - rect.bottom;
			}

			focus.setLayoutParams(params2);
			focus.getViewTreeObserver().addOnGlobalLayoutListener(
					new FocusLayoutListener(this, focus, view));

			focusView.setBackgroundResource(R.drawable.focus_2);
			focusView.setLayoutParams(params);
			parent.addView(focusView);
			if (visibility != View.VISIBLE)
				focusView.setVisibility(visibility);
		}
	}

	public void moveToView(View view, int duration) {
		if (view != null) {
			int[] pos = new int[2];
			view.getLocationInWindow(pos);
			moveToPosition(view.getWidth(), view.getHeight(), pos[0], pos[1],
					duration);
		}
	}

	public void moveToPosition(int width, int height, int gx, int gy,
			int duration) {
		if (focusView != null) {
			View focus = focusView.getChildAt(0);
			// The inner child's offset inside the frame is subtracted so that the child, not the
			// frame, lands on the target. For example, with the child at x 12 in the frame and gx
			// 300, the frame moves to 288.
			int x = (int) (gx - focus.getX());
			int y = (int) (gy - focus.getY());
			animateTo(focusView, width, height, x, y, duration);
		}
	}

	public void animateTo(View view, int width, int height, int x, int y,
			int duration) {
		ViewPropertyAnimator an = view.animate();
		an.setDuration(duration);
		an.x(x);
		an.y(y);
		an.start();
		an.setInterpolator(new ArcTangentInterpolator());
		// Showing here means a move also reveals a frame that attach left hidden or that hide made
		// GONE.
		view.setVisibility(View.VISIBLE);

		// This reads the field set by setAnimateSize, not attach's argument. With one target
		// value, each ObjectAnimator starts from the wrapper's current width or height.
		if (animateSize) {
			View focus = focusView.getChildAt(0);
			ViewWrapper wrapper = new ViewWrapper(focus);

			ObjectAnimator animator1 = ObjectAnimator.ofInt(wrapper, "width",
					new int[] { width });
			ObjectAnimator animator2 = ObjectAnimator.ofInt(wrapper, "height",
					new int[] { height });

			AnimatorSet animatorSet = new AnimatorSet();
			// The listener is attached only to this size set, so it fires only when animateSize is
			// true.
			if (animatorListener != null) {
				animatorSet.addListener(animatorListener);
			}
			animatorSet.setInterpolator(new ArcTangentInterpolator());
			animatorSet.setDuration(duration);
			animatorSet.play(animator1).with(animator2);
			animatorSet.start();
		}
	}

	public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
		this.animatorListener = animatorListener;
	}
}
