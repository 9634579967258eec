/*
 * Maps one View to another through its single map method.
 */
package com.zenroro.tuidan.widget;

import android.view.View;

public interface ViewMapper {

	public View map(View view);

}
