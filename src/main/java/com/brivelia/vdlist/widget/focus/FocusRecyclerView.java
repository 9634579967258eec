/*
 * Tracks which child of this list holds focus and packs it into a FocusParams for a focus
 * highlighter. Global focus changes decide whether this list or one of its direct children is
 * focused, and which child to remember. selectView and the focus handler record the selected
 * child. getParams turns that child, the border drawable and, while scrolling, the last content
 * size into one shared params object. Padding and layout params are scaled to the screen only on
 * first set, while minimum sizes are scaled on every call.
 */
package com.brivelia.vdlist.widget.focus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.brivelia.dev.common.util.AutoFitView;
import com.brivelia.dev.common.util.DimenUtil;
import com.brivelia.dev.common.util.Logger;
import com.brivelia.vdlist.widget.focus.callback.FocusChildProvider;
import com.brivelia.vdlist.widget.focus.callback.FocusItemContainer;
import com.brivelia.vdlist.widget.focus.callback.FocusItemSelectListener;

public class FocusRecyclerView extends RecyclerView implements
		ViewTreeObserver.OnGlobalFocusChangeListener, AutoFitView,
		FocusItemContainer {

	static final String TAG = FocusRecyclerView.class.getSimpleName();

	private FocusChildProvider focusChildProvider;
	private boolean enabledAutoFit = true;
	private FocusItemSelectListener mFocusItemSelectListener = null;
	RecyclerView.OnScrollListener scrollListener = null;
	private float scaleFactor = 1.0f;
	private long scaleAnimationDuration = 400L;
	private int paddingCount = 0;
	private boolean focused = false;
	private boolean borderEnabled = true;
	boolean scrolling = false;

	View lastSelectView = null;

	/**
	 * One instance is reused by every getParams call, so each call overwrites what an earlier
	 * caller received.
	 */
	private FocusParams params = new FocusParams();

	int contentWidth = 0;
	int contentHeight = 0;
	/**
	 * Counts the size reports to a(...) made while scrolling; isInitialScroll holds only while it
	 * is 0 or 1.
	 */
	int scrollCount = 0;

	private int layoutParamsCount = 0;

	private Drawable ninePatchDrawable = null;

	public FocusRecyclerView(Context context) {
		super(context);
		init();
	}

	public FocusRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FocusRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Fires only when a listener is set and this list counts as focused, so selections made while
	 * focus is elsewhere are logged but not reported.
	 */
	final void notifyItemSelected(View selectView) {
		Logger.log(TAG, "onItemSelected" + selectView);
		if (mFocusItemSelectListener != null && focused) {
			mFocusItemSelectListener.onFocusItemSelected(this);
		}
	}

	/**
	 * Lets a provider map a selected item to the inner view that should carry the border; with no
	 * provider, or for null, the item itself is used.
	 */
	private View getFocusChild(View select) {
		if (select != null && focusChildProvider != null)
			return focusChildProvider.findFocusChild(select);
		return select;
	}

	private void init() {
		// The proxy field is already set here: instance initializers run right after super(),
		// before init() is called, even though the field is declared at the end of the class.
		super.setOnScrollListener(scrollListenerProxy);
		setP9ngDrawable(getResources().getDrawable(com.zenroro.tuidan.R.drawable.focus_2));
	}

	final boolean isInitialScroll() {
		return scrollCount <= 1;
	}

	@Override
	public void a(int width, int height) {

		// The first reported size is always kept, and after that only sizes reported while
		// scrolling replace it. For example, 300x200 reported idle is kept; a later idle 320x200
		// is ignored; 320x200 reported during a scroll is taken and bumps scrollCount.
		if (this.contentWidth == 0 || scrolling)
			this.contentWidth = width;
		if (this.contentHeight == 0 || scrolling)
			this.contentHeight = height;
		if (scrolling)
			++scrollCount;

		super.a(width, height);

	}

	@Override
	public boolean getEnabledAutoFit() {
		return enabledAutoFit;
	}

	@Override
	public FocusParams getParams() {
		if (scrolling) {
			params.contentWidth = contentWidth;
			params.contentHeight = contentHeight;
		} else {
			params.contentWidth = 0;
			params.contentHeight = 0;
		}
		// FocusManager keeps its drawable for a null one, so a disabled border is a transparent one.
		params.focusDrawable = borderEnabled ? ninePatchDrawable : new ColorDrawable(Color.TRANSPARENT);
		params.targetView = getFocusChild(getSelectView());
		Logger.log(TAG, "getParams  targetView = " + params.targetView);
		return params;
	}

	public View getSelectView() {
		Logger.log(TAG, "getSelectView = " + lastSelectView);
		// Falls back to the first attached child, or null for an empty list.
		return lastSelectView != null ? lastSelectView : (getChildCount() > 0 ? getChildAt(0)
				: null);
	}

	public long getmScaleAnimationDuration() {
		return scaleAnimationDuration;
	}

	public void selectView(View clazz) {
		lastSelectView = clazz;
		// After the second scrolled size report, selections are only recorded, not announced.
		if (isInitialScroll())
			notifyItemSelected(clazz);
	}

	@Override
	public boolean hasFocus() {
		return focused;
	}

	@Override
	protected void onAttachedToWindow() {
		getViewTreeObserver().addOnGlobalFocusChangeListener(this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
	}

	@Override
	public void onGlobalFocusChanged(View oldFocus, View newFocus) {
		Logger.log(TAG, "onGlobalFocusChanged new = " + newFocus + " old = " + oldFocus);
		Logger.log(TAG, "hasFocus() = " + hasFocus() + " mLastSelectView = "
				+ lastSelectView + " mIsScrolling = " + scrolling);
		if (this == newFocus || (newFocus != null && newFocus.getParent() == this)) {
			focused = true;
		} else {
			focused = false;
		}
		// Focus staying on the same view, or landing on the list itself mid-scroll, moves the
		// remembered selection to the last attached child.
		if (focused
				&& (oldFocus == newFocus || (newFocus == this && scrolling))) {
			lastSelectView = getChildAt(getChildCount() - 1);
		}
		// hand the focus on to the remembered child, or the first one
		if (newFocus == this) {
			if (lastSelectView != null)
				lastSelectView.requestFocus();
			else if (getChildCount() > 0)
				getChildAt(0).requestFocus();
		}
	}

	public void setBorderEnable(boolean enable) {
		this.borderEnabled = enable;
	}

	public void setEnabledAutoFit(boolean enabledAutoFit) {
		this.enabledAutoFit = enabledAutoFit;
	}

	@Override
	public void setFocusItemSelectListener(FocusItemSelectListener mFocusItemSelectListener) {
		this.mFocusItemSelectListener = mFocusItemSelectListener;
	}

	public void setLastSelectView(View lastSelectView) {
		this.lastSelectView = lastSelectView;
	}

	// only the first layout params are scaled to the screen
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		if (layoutParamsCount == 0) {
			super.setLayoutParams(DimenUtil.scaleLayoutParams(this, params));
			layoutParamsCount++;
		} else {
			super.setLayoutParams(params);
		}
	}

	@Override
	public void setMinimumHeight(int minHeight) {
		super.setMinimumHeight(DimenUtil.scaleHeight(this, minHeight));
	}

	@Override
	public void setMinimumWidth(int minWidth) {
		super.setMinimumWidth(DimenUtil.scaleWidth(this, minWidth));
	}

	public void setOnGetFocusChildListener(FocusChildProvider provider) {
		focusChildProvider = provider;
	}

	/**
	 * The listener is stored, not installed, so the proxy set in init stays the RecyclerView's
	 * listener.
	 */
	@Override
	public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
		scrollListener = listener;
	}

	public void setP9ngDrawable(Drawable drawable) {
		// Other drawable types are ignored and the previous border is kept.
		if (drawable instanceof NinePatchDrawable)
			ninePatchDrawable = drawable;
	}

	// only the first padding is scaled to the screen
	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		if (paddingCount == 0) {
			super.setPadding(DimenUtil.scaleWidth(this, left), DimenUtil.scaleHeight(this, top),
					DimenUtil.scaleWidth(this, right), DimenUtil.scaleHeight(this, bottom));
			paddingCount++;
		} else {
			super.setPadding(left, top, right, bottom);
		}
	}

	private RecyclerView.OnScrollListener scrollListenerProxy = new FocusScrollListener(this);
}
