/*
 * Supplies the id that SetsViewHolder compares with each item's index.
 */
package com.zenroro.tuidan.details.adapter;

public interface SelectedIdProvider {
    int getSelectedId();
}
