/*
 * Runs one home data load on a pool thread. It loads the user's saved orders, then gets the home
 * JSON and passes it to HomeDataManager.parseHomeData.
 */
package com.zenroro.tuidan.home.service;

class LoadHomeDataTask implements Runnable {
    final HomeDataManager owner;

    LoadHomeDataTask(HomeDataManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.loadLocalOrders();
        String json = null;
        boolean shouldBeCached = false;
        if (this.owner.useLocalCache) {
            json = this.owner.readAssetHomeData();
        } else {
            json = this.owner.requestHomeData();
            // The fallback order is network, then the saved copy, then the bundled asset. The
            // asset is used even if it also fails the check, and only a network response is marked
            // to be cached.
            if (this.owner.isInvalidResponse(json)) {
                json = this.owner.readCachedHomeData();
                if(this.owner.isInvalidResponse(json)) {
                    json = this.owner.readAssetHomeData();
                }
            } else {
                shouldBeCached = true;
            }
        }

        this.owner.parseHomeData(json, shouldBeCached);
    }
}
