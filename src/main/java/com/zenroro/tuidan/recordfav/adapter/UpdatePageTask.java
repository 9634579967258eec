/*
 * Merges a loaded page into the row that asked for it. It appends the page's items to that row's
 * VdanList, copies the page counters and notifies the row's inner adapter of the inserted range.
 * It runs through DelayedTaskRunner after DataCallback has already cleared the loading flags.
 */
package com.zenroro.tuidan.recordfav.adapter;

import com.common.dev.util.Logger;
import com.zenroro.tuidan.vdanList.data.VdanList;

class UpdatePageTask implements Runnable {
    final DataCallback parent;
    final VdanList loaded;

    UpdatePageTask(DataCallback parent, VdanList loaded) {
        this.parent = parent;
        this.loaded = loaded;
    }

    @Override
    public void run() {
        if (parent.owner.pageListener != null) {
            // When a page listener is set, it hears onResult with an empty string even if nothing
            // is merged.
            parent.owner.pageListener.onResult("");
        }
        // Nothing is merged when the row index is out of range, the load returned null or the load
        // has no results.
        if (parent.owner.items != null && parent.owner.items.size() > parent.verticalPosition && loaded != null && loaded.getTotalResults() > 0) {
            VdanList listItem = (VdanList) parent.owner.items.get(parent.verticalPosition);
            int current = listItem.getCurrPage();
            int totalPage = listItem.getTotalPages();
            Logger.infoWithTag(TuiJiAdapter2.TAG,
                    "加载下一页数据之后："+
                            "\ntopicTitle=" + listItem.getTitle()+
                            ";verticalPosition=" + parent.verticalPosition +
                            ";horizontalPosition=" + parent.horizontalPosition +
                            "\ncurrPage=" + current +
                            "\ntotalPage=" + totalPage
            );
            Logger.infoWithTag(TuiJiAdapter2.TAG,
                    "加载一下页数据回调："+
                            "\ncurrPage=" + loaded.getCurrPage() +
                            ";totalPage=" + loaded.getTotalPages() +
                            "\nresultCount=" + loaded.getTotalResults()
            );

            Logger.infoWithTag(TuiJiAdapter2.TAG, "加载一下页数据回调：" +
                    "\ntopicTitle=" + loaded.getTitle());


            if (listItem != null && loaded != null) {
                // Insertion starts at the old list size: with 20 old and 10 new items, the inner
                // adapter gets positions 20 to 29.
                int insertStart = listItem.list.size();
                listItem.list.addAll(loaded.list);
                // Copying currPage lets LoadMoreListener ask for currPage + 1 on the next load.
                listItem.setCurrPage(loaded.getCurrPage());
                listItem.setTotalPages(loaded.getTotalPages());
                listItem.setTotalResults(loaded.getTotalResults());
                parent.innerAdapter.notifyItemRangeInserted(insertStart, loaded.list.size());
                Logger.infoWithTag(TuiJiAdapter2.TAG, "更新数据之后："+
                        "\ncurrPage=" + listItem.getCurrPage() +
                        "\ntotalPage=" + listItem.getTotalPages() +
                        "\nresultCount=" + listItem.getTotalResults()
                );
            }
        }
    }
}
