/*
 * Callback with a single method that receives two booleans, change and val.
 */
package com.zenroro.tuidan.details.view;

public interface ToggleListener {
    void onToggle(boolean change, boolean val);
}
