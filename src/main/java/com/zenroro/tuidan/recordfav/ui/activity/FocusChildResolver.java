package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.View;

import com.zenroro.tuidan.recordfav.adapter.TuiJiViewHolder;
import com.zenroro.tuidan.widget.focus.listener.ChildViewFinder;

class FocusChildResolver implements ChildViewFinder {

    FocusChildResolver(SubscribeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public View findChild(View view) {
        return view.getTag() instanceof TuiJiViewHolder ? ((TuiJiViewHolder) view
                .getTag()).logo : null;
    }

    final SubscribeListActivity activity;
}
