/*
 * Marks itself with fragment type 0 before VDanBaseFrag builds the view, so the base already sees
 * that type while it creates the view.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MyVDanFrag extends VDanBaseFrag {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setFragType(0);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
