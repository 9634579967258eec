/*
 * Clears the search history through the activity's history store and shows a three-second toast.
 * It then moves focus to the history button and reselects the activity's current keyboard type.
 */
package com.zenroro.tuidan.globalsearch;

import android.view.View;

import com.common.dev.widget.CustomToast;

class ClearHistoryClickListener implements View.OnClickListener {
    final GlobalSearchActivity activity;

    ClearHistoryClickListener(GlobalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.historyStore.clearHistory();
        CustomToast.makeText(activity.context, "搜索历史已清空",
                3000).show2();
        activity.historyButton.requestFocus();
        activity.keyboardTypeGroup.selectItem(activity.keyboardType);
    }
}
