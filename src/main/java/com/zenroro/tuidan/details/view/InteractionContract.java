package com.zenroro.tuidan.details.view;

import com.zenroro.tuidan.details.adapter.OnItemClickListener;
import com.zenroro.tuidan.details.adapter.SelectedIdProvider;
import com.zenroro.tuidan.film.FilmDetailBean;

import java.util.List;

/**
 * Host operations the interaction view relies on: current request, loading state, items and search
 * keyword.
 */
public interface InteractionContract extends OnItemClickListener, SelectedIdProvider {
    FilmDetailBean getRequest();

    boolean tryEnable(boolean flag);

    void setLoading(boolean isLoading);

    boolean isLoading();

    List getItems();

    String getKeyword();
}
