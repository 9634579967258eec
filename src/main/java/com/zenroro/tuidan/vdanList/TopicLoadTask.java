/*
 * Runnable that renders the topic result stored by TopicLoadCallback. An empty or missing result
 * shows the error for the position and updates the title count. Otherwise, for listType 2, the
 * title and description come from the model. Each record's type is set from showType (1 when
 * showType is 2, else 0), the UI refreshes, and the first-use tip shows if tipShown is set.
 */
package com.zenroro.tuidan.vdanList;

import android.text.TextUtils;
import android.view.View;

import com.common.dev.player.model.RecordItem;

import java.util.ArrayList;

class TopicLoadTask implements Runnable {
    final TopicLoadCallback parent;
    final int position;

    TopicLoadTask(TopicLoadCallback parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void run() {
        parent.activity.hideLoading();
        if (this.parent.activity.dataModel == null || this.parent.activity.dataModel.getTotalResults() <= 0) {
            parent.activity.showLoadError(position);
            this.parent.activity.updateTitle(this.parent.activity.adapter.getCount());
        } else {
            ArrayList<RecordItem> items = this.parent.activity.dataModel.getList();
            if (2 == this.parent.activity.listType) {
                this.parent.activity.listTitle = this.parent.activity.dataModel.getTitle();
                String desc = this.parent.activity.dataModel.getDesc();
                if (!TextUtils.isEmpty(desc)) {
                    this.parent.activity.descView.setText(desc);
                    this.parent.activity.descView.setVisibility(View.VISIBLE);
                    // Margins change only when a description is shown; with an empty description,
                    // the view and the margins keep their state.
                    this.parent.activity.setGridMargins(110, 11);
                }
            }
            if (items != null && items.size() > 0) {
                int i;
                for (i = 0; i < items.size(); ++i) {
                    RecordItem record = items.get(i);
                    // The type is set before refreshUI, so every record already carries it when
                    // the UI redraws.
                    if (2 == this.parent.activity.showType) {
                        record.type = 1;
                    } else {
                        record.type = 0;
                    }
                }
            }
            this.parent.activity.refreshUI();
            if (this.parent.activity.tipShown) {
                this.parent.activity.showFirstUseTip();
            }
        }
    }
}
