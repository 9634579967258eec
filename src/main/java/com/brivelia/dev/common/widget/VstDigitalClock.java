/*
 * Text view that runs ticker through a handler only while attached: attaching posts it once and
 * detaching removes every pending callback on that handler, so nothing posted there runs after the
 * view leaves its window.
 */
package com.brivelia.dev.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.brivelia.autofitviews.TextView;

public class VstDigitalClock extends TextView {
	Handler handler = new Handler();
	Runnable ticker = new ClockTickRunnable(this);

	public VstDigitalClock(Context context) {
		super(context);
	}

	public VstDigitalClock(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.handler.post(this.ticker);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.handler.removeCallbacksAndMessages(null);
	}
}
