/*
 * Maps a list row to the child that should take focus: the logo view of the TuiJiViewHolder kept
 * in the row's tag, or null when the tag holds anything else.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.View;

import com.zenroro.tuidan.recordfav.adapter.TuiJiViewHolder;
import com.zenroro.tuidan.widget.ViewMapper;

class FocusChildResolver implements ViewMapper {

    FocusChildResolver(SubscribeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public View map(View view) {
        return view.getTag() instanceof TuiJiViewHolder ? ((TuiJiViewHolder) view
                .getTag()).logo : null;
    }

    final SubscribeListActivity activity;
}
