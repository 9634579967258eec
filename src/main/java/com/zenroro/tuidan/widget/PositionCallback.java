/*
 * A single-method callback that hands an integer position to its implementer.
 */
package com.zenroro.tuidan.widget;

public interface PositionCallback {

	public void onPosition(int position);

}
