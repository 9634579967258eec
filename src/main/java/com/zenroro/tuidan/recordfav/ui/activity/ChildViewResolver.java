package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.View;

import com.zenroro.tuidan.recordfav.adapter.TuiJiViewHolder;
import com.zenroro.tuidan.widget.focus.finder.ChildViewFinder;

class ChildViewResolver implements ChildViewFinder {
    final SubscribeListActivity activity;
    ChildViewResolver(SubscribeListActivity activity1){
        this.activity=activity1;
    }
    @Override
    public View findChild(View parent) {
        return parent.getTag() instanceof TuiJiViewHolder ? ((TuiJiViewHolder) parent.getTag()).logo
                : null;
    }
}
