/*
 * Maps a poster view to the image of the ImageHolder in its tag. A null view, or one whose tag is
 * not an ImageHolder, is returned unchanged.
 */
package com.zenroro.tuidan.activity;

import android.view.View;

import com.zenroro.tuidan.home.adapter.ImageHolder;
import com.zenroro.tuidan.widget.ViewMapper;

class TaggedFocusViewProvider implements ViewMapper {

    final MainActivity activity;

    TaggedFocusViewProvider(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public View map(View view) {
        return view != null && view.getTag() instanceof ImageHolder
                ? ((ImageHolder) view.getTag()).image
                : view;
    }
}
