package com.brivelia.vdlist.vFilm.ui;

import android.view.View;

public class RecyclerView extends android.support.v7.widget.RecyclerView{

	@Override
	public View focusSearch(View paramView, int paramInt) {
		return super.focusSearch(paramView, paramInt);
	}

	protected RecyclerView() {
		super(null);
	}
	
}
