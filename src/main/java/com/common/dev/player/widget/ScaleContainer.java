/*
 * Marker interface; a FrameLayout whose parent implements it skips drawing its focus frame.
 */
package com.common.dev.player.widget;

public abstract interface ScaleContainer {
}
