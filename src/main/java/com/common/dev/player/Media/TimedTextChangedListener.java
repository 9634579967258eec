/*
 * Marker type for timed-text listeners; it declares no methods.
 */
package com.common.dev.player.Media;

public interface TimedTextChangedListener {
}
