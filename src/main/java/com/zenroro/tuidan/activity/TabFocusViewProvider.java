/*
 * Maps a tab view to the scaleLayout of the TitleHolder in its tag, and a null view to null. Each
 * non-null view must carry a TitleHolder tag for the cast.
 */
package com.zenroro.tuidan.activity;

import android.view.View;

import com.zenroro.tuidan.home.adapter.TitleHolder;
import com.zenroro.tuidan.widget.ViewMapper;

class TabFocusViewProvider implements ViewMapper {

    final MainActivity activity;

    TabFocusViewProvider(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public View map(View parent) {
        return parent != null ? ((TitleHolder) parent.getTag()).scaleLayout : parent;
    }
}
