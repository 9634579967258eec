/*
 * When the shadow's move animation ends, and only while the fragment is active, it shows the
 * shadow and gives the moved-to item's detail layout the gradient background.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

import android.animation.AnimatorListenerAdapter;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;

class VDanFlyAnimatorListener extends AnimatorListenerAdapter {
	final VDanBaseFrag frag;
	final View view;

	VDanFlyAnimatorListener(VDanBaseFrag frag, View view) {
		this.frag = frag;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (frag.isActive()) {
			frag.shadowView.setVisibility(View.VISIBLE);
			Logger.debugWithTag(VDanBaseFrag.TAG3, "end flyBord");
			// VDanItemSelectedListener clears this background again when the selection moves or is
			// lost.
			RelativeLayout layout = (RelativeLayout) view
					.findViewById(R.id.layout_item_detail);
			layout.setBackgroundResource(R.drawable.bg_gradient);
		}
	}
}
