package com.zenroro.tuidan.details.view;

import com.zenroro.tuidan.details.adapter.OnItemClickListener;
import com.zenroro.tuidan.details.adapter.SelectedIdProvider;
import com.zenroro.tuidan.film.FilmDetailBean;

import java.util.List;

/**
 * Host operations the interaction view relies on: the detail shown, the favourite (collect) state
 * of the current episode, the episodes, and the author whose videos it lists.
 */
public interface InteractionContract extends OnItemClickListener, SelectedIdProvider {
    FilmDetailBean getDetail();

    boolean updateFavorite(boolean isFavorite);

    void setSubscribed(boolean isFavorite);

    boolean isFavorite();

    List getPlayList();

    /** The author's user id, whose videos the author tab pages through. */
    String getKeyword();
}
