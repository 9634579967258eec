/*
 * Load callback that runs VdanApi.operate with this callback's index, the current detail's vdId
 * and the selected id. onResult passes the response string and the same index to the view's
 * handleCollectResponse.
 */
package com.zenroro.tuidan.details.view;

import com.zenroro.tuidan.film.LoadCallback;
import com.zenroro.tuidan.film.VdanApi;

class KeywordCallback implements LoadCallback {

    final InteractionView view;
    final int index;

    KeywordCallback(InteractionView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onResult(String result) {
        view.handleCollectResponse(result, index);
    }

    @Override
    public String execute() {
        // With no detail loaded, nothing is sent and null is returned.
        return view.callback.getDetail() != null ? VdanApi.operate(index, view.callback.getDetail().vdId, view.callback.getSelectedId()) : null;
    }
}
