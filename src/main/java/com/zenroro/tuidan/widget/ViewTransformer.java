/*
 * A single-method hook that takes a View and returns a View.
 */
package com.zenroro.tuidan.widget;

import android.view.View;

public interface ViewTransformer {

	public View transform(View view);

}
