/*
 * Single no-argument notification hook, called when some work finishes.
 */
package com.common.dev.dexloader;

public interface Callback {
    void onFinished();
}
