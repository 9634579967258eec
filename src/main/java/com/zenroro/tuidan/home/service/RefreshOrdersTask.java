/*
 * Reloads the user's saved orders on a pool thread and merges them into the order list.
 */
package com.zenroro.tuidan.home.service;

class RefreshOrdersTask implements Runnable {
    final HomeDataManager owner;

    RefreshOrdersTask(HomeDataManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.loadLocalOrders();
    }
}
