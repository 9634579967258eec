/*
 * Callback the home data manager invokes when home data has been loaded or is already present.
 */
package com.zenroro.tuidan.home.service;

public interface HomeDataListener {
	public void onHomeDataLoaded();
}
