package com.zenroro.tuidan.details;

import android.os.Build;
import android.view.ViewTreeObserver;

class FocusOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SubscribeFragment fragment;

    FocusOnLayoutListener(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists only from API 16; older devices need the deprecated
        // name.
        if(Build.VERSION.SDK_INT < 16) {
            this.fragment.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            this.fragment.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        // Focus is requested after the first layout only, because the listener removes itself
        // first. The root itself takes none, so it goes on to the first channel tile.
        this.fragment.rootView.requestFocus();
    }
}
