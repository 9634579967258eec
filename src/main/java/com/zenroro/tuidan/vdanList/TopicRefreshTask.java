/*
 * ArgsRunnable posted by TopicPrepareTask that updates the subscribe button; its args go to the
 * superclass and are not read here.
 */
package com.zenroro.tuidan.vdanList;

import com.common.dev.player.core.ArgsRunnable;

class TopicRefreshTask extends ArgsRunnable {
    final TopicPrepareTask owner;

    TopicRefreshTask(TopicPrepareTask owner, Object... args) {
        super(args);
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.updateSubscribeButton();
    }
}
