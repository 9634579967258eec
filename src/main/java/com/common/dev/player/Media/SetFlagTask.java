/*
 * Ends HardPlayer's 2 s start-up window by turning on sendErrors, so later errors are reported and
 * completions go to initInternal.
 */
package com.common.dev.player.Media;

class SetFlagTask implements Runnable{

    final  HardPlayer owner;

    SetFlagTask(HardPlayer owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.sendErrors = true;
    }
}
