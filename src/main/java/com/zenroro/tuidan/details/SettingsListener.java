package com.zenroro.tuidan.details;

/**
 * Has no methods; the adapter only stores whatever is set.
 */
public interface SettingsListener {
}
