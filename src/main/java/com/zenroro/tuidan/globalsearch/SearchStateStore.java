package com.zenroro.tuidan.globalsearch;

public interface SearchStateStore {
    String getQuery();

    void setQuery(String query);

    String getSuggestions();

    void clearHistory();

    void saveHistory();

}
