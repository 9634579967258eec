/*
 * Passes a subscribe list, possibly null, to the loader's list listener; the request creates this
 * notifier only after checking that listener is set.
 */
package com.zenroro.tuidan.vdanList.data;

import java.util.List;

import com.common.dev.player.core.ArgsRunnable;

class SubscribeListNotifier extends ArgsRunnable {
    final SubscribeListRequest owner;
    final List list;

    SubscribeListNotifier(SubscribeListRequest owner, Object[] args, List list){
        super(args);

        this.owner = owner;
        this.list = list;
    }

    @Override public void run() {
        owner.owner.listListener.onSubscribeList(list);
    }
}
