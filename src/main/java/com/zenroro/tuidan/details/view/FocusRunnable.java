/*
 * Focuses the list item at a given adapter position and tells the sets list it was selected. It
 * does nothing if that position has no laid-out view or there is no sets list.
 */
package com.zenroro.tuidan.details.view;

import android.view.View;

import com.common.dev.player.core.ArgsRunnable;

class FocusRunnable extends ArgsRunnable {

    final InteractionView view;

    FocusRunnable(InteractionView view, Object... args) {
        super(args);
        this.view = view;
    }

    @Override
    public void run() {
        int position = (int)getArgs()[0];
        View itemView = view.layoutManager.findViewByPosition(position);
        if(itemView != null && view.setsList != null) {
            itemView.requestFocus();
            view.setsList.onSelectView(itemView);
        }
    }
}
