/*
 * Declares an empty package-private class with no members.
 */
package com.zenroro.tuidan.recordfav.ui;

class EmptyHolder
{
}
