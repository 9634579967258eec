/*
 * Shows a row or column of guide points with one of them highlighted. setmType sets the
 * orientation, setPointsAndProgress inflates the points with a 26dp gap before every point after
 * the first, and setProgress moves the selected background from the point at currentIndex to the
 * requested one.
 */
package com.zenroro.tuidan.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.common.dev.autofitviews.LinearLayout;
import com.common.dev.util.AutoFitUtils;
import com.zenroro.tuidan.R;

public class GuideProgressView extends LinearLayout {
	private Context				context		= null;
	/**
	 * Index of the highlighted point. It starts at 0, so the first setProgress resets point 0
	 * before it selects its target.
	 */
	private int					currentIndex	= 0;

	public GuideProgressView(Context context) {
		super(context);
		initContext(context);
	}
	
	public GuideProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContext(context);
	}

	public GuideProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initContext(context);
	}
	
	private void initContext(Context context) {
		this.context = context;
		setVerticalGravity(0);
	}
	
	public void setPointsAndProgress(int points, int progrss) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < points; i++) {
			View view = inflater.inflate(R.layout.item_guide_progress, this, false);
			addView(view);
			
			// The orientation is read here, so setmType must run before this call for the gap to
			// land on the right side.
			if ( i != 0 ) {
				View pointView = getChildAt(i);
				android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) pointView.getLayoutParams();
				if (getOrientation() == VERTICAL)
					lp.topMargin = AutoFitUtils.dpToPx(context, 26);
				else
					lp.leftMargin = AutoFitUtils.dpToPx(context, 26);
				pointView.setLayoutParams(lp);
			}
		}
		setProgress(progrss);
	}
	
	/**
	 * Type 2 (the secret-push guide) turns its pages vertically, so its points stand in a column.
	 */
	public void setmType(int type) {
		setOrientation(type == 2 ? VERTICAL : HORIZONTAL);
	}

	public void setProgress(int progress) {
		// Indices at or past the child count are ignored. For example, with 3 points a progress of
		// 3 changes nothing.
		if ( progress < getChildCount() ) {
			getChildAt(currentIndex).setBackgroundResource(R.drawable.guide_point_normal_bg);
			getChildAt(progress).setBackgroundResource(R.drawable.guide_point_select_bg);
			currentIndex = progress;
		}
	}

}
