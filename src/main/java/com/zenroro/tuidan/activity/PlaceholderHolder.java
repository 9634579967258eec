/*
 * Empty class with no fields, methods or behavior.
 */
package com.zenroro.tuidan.activity;

class PlaceholderHolder {
}
