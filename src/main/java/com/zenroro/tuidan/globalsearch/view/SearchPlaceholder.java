/*
 * Empty class; GlobalSearchResultView declares one field of this type.
 */
package com.zenroro.tuidan.globalsearch.view;

public class SearchPlaceholder {
}
