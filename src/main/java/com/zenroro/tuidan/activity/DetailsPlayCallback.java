/*
 * LoadCallback whose execute calls VdanApi.operate with its operation index, the activity's vdId
 * and the current play index read at run time. It then hands the raw response and the same index
 * to handleOrderResult.
 */
package com.zenroro.tuidan.activity;

import com.zenroro.tuidan.film.LoadCallback;
import com.zenroro.tuidan.film.VdanApi;

class DetailsPlayCallback implements LoadCallback {

    final DetailsActivity details;
    final int index;

    DetailsPlayCallback(DetailsActivity activity, int index) {
        this.details = activity;
        this.index = index;
    }

    @Override
    public void onPrepare() {
        // no-op
    }

    @Override
    public void onResult(String response) {
        details.handleOrderResult(response, index);
    }

    @Override
    public String execute() {
        return VdanApi.operate(index, details.vdId, details.currentPlayIndex);
    }
}
