/*
 * Receiver for requests to show a shadow of a given size centred on a point, or to hide it.
 */
package com.common.dev.player.widget;

import android.graphics.drawable.Drawable;

public abstract interface ShadowCallback {

    public void showShadow(Drawable drawable, int centerX, int centerY, int width, int height);

    public void hideShadow();
}
