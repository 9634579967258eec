/*
 * One-shot global layout listener. On the first layout pass after it is registered, it unregisters
 * itself and hands the view to the listener, if there is one.
 */
package com.zenroro.tuidan.util;

import android.view.View;
import android.view.ViewTreeObserver;

final class FocusOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final View view;
    final OnViewReadyListener listener;

    FocusOnLayoutListener(View view, OnViewReadyListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onGlobalLayout() {
        // The observer is fetched at callback time rather than stored at registration.
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.removeGlobalOnLayoutListener(this);
        if(listener != null) listener.onReady(view);
    }
}
