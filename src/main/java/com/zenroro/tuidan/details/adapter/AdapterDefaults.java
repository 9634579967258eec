/*
 * Package-private class with no fields or methods.
 */
package com.zenroro.tuidan.details.adapter;

class AdapterDefaults {
}
