/*
 * Starts a suggestion fetch for a tapped grid item's url through the view's SearchController,
 * locking further clicks through the view's shared isClickLocked flag.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.view.View;
import android.widget.AdapterView;

import com.zenroro.tuidan.globalsearch.model.VideoInfo;

class GlobalSearchItemClickListener implements AdapterView.OnItemClickListener {
    final GlobalSearchResultView resultView;

    GlobalSearchItemClickListener(GlobalSearchResultView view)
    {
        super();
        resultView = view;
    }

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The item is read before the lock check, so the position must be valid in the adapter
		// even when the click is then ignored.
		VideoInfo item = (VideoInfo)resultView.adapter.getItem(position);
		if (!resultView.isClickLocked) {
			resultView.isClickLocked = true;
			resultView.loader.fetchSuggestion(item.url);
		}
	}
}
