/*
 * The delayed second step of selectCurrent. Its first argument is the target adapter position and
 * must be an Integer. If that row has been laid out by then, the row gets focus and becomes the
 * list's selected view; otherwise nothing happens.
 */
package com.zenroro.tuidan.details.controller;

import android.view.View;

import com.common.dev.player.core.ArgsRunnable;

class FocusTask extends ArgsRunnable {
    final EpisodeListController controller;
    FocusTask(EpisodeListController controller,Object... args) {
        super(args);
        this.controller = controller;
    }

    @Override
    public void run() {
        int selected =  (Integer) getArgs()[0];
        View viewAt = controller.layoutManager.findViewByPosition(selected);
        if( viewAt!=null ) {
            viewAt.requestFocus();
            controller.listView.onSelectView(viewAt);
        }
    }

}
