/*
 * Maps a list row to the logo view held by its TuiJiViewHolder tag, for widget code that takes a
 * ViewMapper.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.View;

import com.zenroro.tuidan.recordfav.adapter.TuiJiViewHolder;
import com.zenroro.tuidan.widget.ViewMapper;

class ChildViewResolver implements ViewMapper {
    final SubscribeListActivity activity;
    ChildViewResolver(SubscribeListActivity activity1){
        this.activity=activity1;
    }
    @Override
    public View map(View parent) {
        // A row whose tag is not a TuiJiViewHolder, including a null tag, maps to null.
        return parent.getTag() instanceof TuiJiViewHolder ? ((TuiJiViewHolder) parent.getTag()).logo
                : null;
    }
}
