/*
 * Receives each page VideoSearcher fetches, with keyword and hot-list flag.
 */
package com.zenroro.tuidan.globalsearch.search;

import java.util.ArrayList;

public interface PageListener {
    public void onPageLoaded(ArrayList results, String keyword, boolean isRecommend);
}
