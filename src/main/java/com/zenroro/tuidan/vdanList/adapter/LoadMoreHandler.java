/*
 * ItemActionListener that starts loading the next page for a row through VerticalAdapter.loadMore.
 */
package com.zenroro.tuidan.vdanList.adapter;

class LoadMoreHandler implements ItemActionListener {
    final VerticalItemHolder holder;
    final VerticalAdapter owner;
    final HorizontalItemAdapter adapter;

    LoadMoreHandler(VerticalItemHolder verticalItemHolder, VerticalAdapter verticalAdapter, HorizontalItemAdapter horizontalItemAdapter) {
        this.holder = verticalItemHolder;
        this.owner = verticalAdapter;
        this.adapter = horizontalItemAdapter;
    }

    @Override
    public void onItemAction(int rowPosition, int itemPosition) {
        // The owner's loading flag is shared by all rows, so only one request runs at a time.
        // DataLoadedListener clears the flag when a page arrives.
        if(!this.owner.loading) {
            this.owner.loading = true;
            this.owner.loadMore(rowPosition, itemPosition, adapter);
        }
    }
}
