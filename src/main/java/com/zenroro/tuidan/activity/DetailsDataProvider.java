/*
 * Adapts DetailsActivity to SubscribeDataSource. Items, the set group and the show flag are read
 * from the activity on each call, so nothing is cached here.
 */
package com.zenroro.tuidan.activity;

import java.util.List;

import com.zenroro.tuidan.details.SubscribeDataSource;
import com.zenroro.tuidan.film.FilmDetailBean;

class DetailsDataProvider implements SubscribeDataSource {

    final DetailsActivity activity;

    DetailsDataProvider(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public List getItems() {
        return activity.getPlayList();
    }

    @Override
    public FilmDetailBean getSetGroup() {
        return activity.getLiveInfo();
    }

    @Override
    public boolean isShowVid() {
        return activity.isSubscribeMode;
    }

    @Override
    public void refresh() {
        // Refresh reloads live channels only in subscribe mode and otherwise does nothing.
        if (activity.isSubscribeMode) {
            activity.loadLiveChannels();
        }
    }
}
