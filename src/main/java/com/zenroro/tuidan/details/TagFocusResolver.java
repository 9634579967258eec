/*
 * Maps a settings row view to the content root of the SettingViewHolder in its tag; null or any
 * other view maps to null.
 */
package com.zenroro.tuidan.details;

import android.view.View;

import com.zenroro.tuidan.widget.ViewMapper;

class TagFocusResolver implements ViewMapper {
    final SettingsPanel panel;

    TagFocusResolver(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public View map(View view) {
        return view != null && view.getTag() != null && view.getTag() instanceof SettingViewHolder?((SettingViewHolder)view.getTag()).contentRoot:null;
    }
}
