/*
 * Mutable holder for two strings, read and written through public fields.
 */
package com.zenroro.tuidan.globalsearch.model;

public class StringPair {

    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

}
