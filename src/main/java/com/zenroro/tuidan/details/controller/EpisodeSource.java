/*
 * Contract for a holder of an episode list and a current episode that can be read, changed and
 * refreshed.
 */
package com.zenroro.tuidan.details.controller;

import com.zenroro.tuidan.film.FilmListBean;

import java.util.ArrayList;

public interface EpisodeSource {
    void setCurrentEpisode(FilmListBean item);
    int getCurrentIndex();
    FilmListBean getCurrentEpisode();
    ArrayList getEpisodes();
    void refresh();
}
