/*
 * Opens the details screen for a clicked search record, passing its vdid and volumeId. It also
 * logs a category analytics event and reports the click to the result view.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.common.dev.base.AppContext;
import com.common.dev.player.model.RecordItem;
import com.zenroro.tuidan.activity.DetailsActivity;
import com.zenroro.tuidan.util.AnalyticsUtil;
import com.zenroro.tuidan.util.CategoryNames;

class VDanItemClickListener implements AdapterView.OnItemClickListener {
    final VDanSearchResultView resultView;

    VDanItemClickListener(VDanSearchResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Only clicks made in touch mode notify with the current keyword; D-pad clicks skip this.
        if (view != null && view.isInTouchMode()) {
            resultView.notifyItemSelected(resultView.currentKeyWord);
        }
        // Any failure, such as a non-RecordItem item or a failed start, is printed and swallowed,
        // so the click goes no further.
        try {
            RecordItem recordItem = (RecordItem) resultView.adapter.getItem(position);
            Intent intent = new Intent(resultView.context,  DetailsActivity.class);
            intent.putExtra("vdid", recordItem.vdid);
            intent.putExtra("volumeId", recordItem.volumeId);
            String categoryName = CategoryNames.getCategoryName(recordItem.cid);
            AnalyticsUtil.logEvent(AppContext.getContext(), "t_search_count", categoryName);
            resultView.context.startActivity(intent);
            // Reached only if startActivity returned without throwing.
            resultView.reportItemClick(recordItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
