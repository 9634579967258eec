/*
 * Starts loading the next page of one topic row when the row adapter asks for it, guarded by the
 * loading flag of TuiJiAdapter2.
 */
package com.zenroro.tuidan.recordfav.adapter;

import com.common.dev.util.Logger;
import com.zenroro.tuidan.vdanList.adapter.ItemActionListener;
import com.zenroro.tuidan.vdanList.data.VdanList;

class LoadMoreListener implements ItemActionListener {
    final TuiJiAdapter2 owner;
    final VdanList item;
    final SubscribeAdapter innerAdapter;

    LoadMoreListener(TuiJiAdapter2 owner, VdanList item, SubscribeAdapter innerAdapter) {
        this.owner = owner;
        this.item = item;
        this.innerAdapter = innerAdapter;
    }

    @Override
    public void onItemAction(int verticalPosition, int horizontalPosition) {
        Logger.infoWithTag(TuiJiAdapter2.TAG, "加载下一页数据之前："+
                "\ntopicTitle=" + item.getTitle()+
                "\nverticalPosition=" + verticalPosition +
                "\nhorizontalPosition=" + horizontalPosition);

        // Returns while any page is loading or no loader exists; loading is shared by all rows, so
        // only one load runs at a time.
        if (owner.loading || owner.pageLoader == null) {
            return;
        }
        if ((item != null) && innerAdapter.hasNextPage2()) {
            Logger.info("adapter.hasNextPage()=" + innerAdapter.hasNextPage2() + ";vDanList.getCurPage()=" + item.getCurrPage());
            owner.loading = true;
            owner.pageLoader.setCategory(item.getTopicId());
            // The loader is pointed at this topic, and the page asked for is the current page plus
            // one, e.g. page 3 after page 2.
            owner.pageLoader.setPage(item.getCurrPage() + 1);
            owner.loadNextPage(verticalPosition, horizontalPosition, innerAdapter);
        }
    }
}
