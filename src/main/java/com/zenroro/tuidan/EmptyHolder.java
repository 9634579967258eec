/*
 * Final class with no members; it holds no state and cannot be extended.
 */
package com.zenroro.tuidan;

public final class EmptyHolder {
}
