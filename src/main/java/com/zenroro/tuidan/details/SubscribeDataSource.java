/*
 * Supplies the subscribe screen's items, set group and vid mode, and refreshes when asked.
 */
package com.zenroro.tuidan.details;

import com.zenroro.tuidan.film.FilmDetailBean;

import java.util.List;

public interface SubscribeDataSource {
     boolean isShowVid();

     List getItems();

     FilmDetailBean getSetGroup();

     void refresh();
}
