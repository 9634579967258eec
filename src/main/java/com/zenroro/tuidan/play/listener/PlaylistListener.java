package com.zenroro.tuidan.play.listener;

import com.zenroro.tuidan.play.model.EpgItem;
import com.zenroro.tuidan.play.model.PlayItem;
import com.zenroro.tuidan.play.model.PlayRequest;

import java.util.List;

/** What the loading panel found for a page or a live channel list; called on a worker thread. */
public interface PlaylistListener {
    void onPlayUrl(String url);

    void onPlayFailed();

    void onEpgLoaded(List<EpgItem> items);

    void onChannelsLoaded(List<PlayItem> items, PlayItem nowPlay);

    void onPlayRequest(PlayRequest request);
}
