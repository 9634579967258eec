package com.zenroro.tuidan.details;

import android.view.View;

import com.zenroro.tuidan.widget.focus.finder.ChildViewFinder;

/**
 * Maps a focused row to the view that should take focus. Rows without a SettingViewHolder tag map
 * to null.
 */
class TagFocusResolver implements ChildViewFinder {
    final SettingsPanel panel;

    TagFocusResolver(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public View getFocusView(View view) {
        return view != null && view.getTag() != null && view.getTag() instanceof SettingViewHolder?((SettingViewHolder)view.getTag()).contentRoot:null;
    }
}
