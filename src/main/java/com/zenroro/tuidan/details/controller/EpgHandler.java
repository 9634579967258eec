/*
 * Applies the episode picked on the wheel when the delayed MSG_SWITCH_CHANNEL arrives, by passing
 * the message's FilmListBean to the owner's EpisodeSource; other message codes are ignored.
 */
package com.zenroro.tuidan.details.controller;

import android.os.Handler;
import android.os.Message;

import com.zenroro.tuidan.film.FilmListBean;

class EpgHandler extends Handler {
    final EpgController owner;

    EpgHandler(EpgController owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case EpgController.MSG_SWITCH_CHANNEL:
                FilmListBean item = (FilmListBean) msg.obj;
                if (owner.provider != null) {
                    owner.provider.setCurrentEpisode(item);
                }
                break;
        }
    }
}
