/*
 * RecyclerView subclass that adds no behavior of its own: focusSearch and each constructor forward
 * straight to the support library RecyclerView.
 */
package com.brivelia.vdlist.vFilm.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerView extends android.support.v7.widget.RecyclerView{

	@Override
	public View focusSearch(View paramView, int paramInt) {
		return super.focusSearch(paramView, paramInt);
	}

	protected RecyclerView() {
		super(null);
	}

	public RecyclerView(Context context) {
		super(context);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
