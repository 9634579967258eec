package com.common.dev.player.core;

/**
 * Told when the player core has finished loading.
 */
public interface LoadListener {
    void onLoaded();
}
