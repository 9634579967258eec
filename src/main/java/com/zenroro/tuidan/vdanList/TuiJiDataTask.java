/*
 * Hides the loading view, then sets a non-empty list into the adapter and redraws it. A null or
 * empty list shows a load-failure toast instead and leaves the adapter's data as it was.
 */
package com.zenroro.tuidan.vdanList;

import com.common.dev.widget.CustomToast;

import java.util.List;

class TuiJiDataTask implements Runnable {
    final TuiJiDataCallback parent;
    final List items;

    TuiJiDataTask(TuiJiDataCallback parent, List items) {
        this.parent = parent;
        this.items = items;
    }

    @Override
    public void run() {
        this.parent.activity.hideLoading();
        if (items != null && this.items.size() > 0) {
            this.parent.activity.adapter.setData(this.items);
            this.parent.activity.adapter.notifyDataSetChanged();
            return;
        }
        CustomToast.makeText(this.parent.activity, "数据加载失败!", 3000).show2();
    }
}
