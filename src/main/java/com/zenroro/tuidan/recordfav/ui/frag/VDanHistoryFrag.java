/*
 * History variant of the grid fragment: it sets type 2 before the base onCreateView, which reads
 * the type while building the grid.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class VDanHistoryFrag extends VDanBaseFrag {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setFragType(2);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

}
