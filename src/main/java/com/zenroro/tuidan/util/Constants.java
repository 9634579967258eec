/*
 * Declares a public class with no fields or methods.
 */
package com.zenroro.tuidan.util;

public class Constants {

}
