/*
 * DataLoader calls onPrepare, then execute on a pool thread, then onResult with what execute
 * returned.
 */
package com.zenroro.tuidan.film;

public interface LoadCallback {
    void onPrepare();

    void onResult(String data);

    String execute();
}
