/*
 * Empty marker interface; it declares no members.
 */
package com.zenroro.tuidan.recordfav.account;

public interface LoginMarker {
}
