/*
 * Asks the player controller to hide the "seek" panel; SeekController posts it when its top bar's
 * out-animation ends.
 */
package com.zenroro.tuidan.details.controller;

class ShowSeekRunnable implements Runnable {
    final SeekController controller;
    ShowSeekRunnable(SeekController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.getController().hidePanel("seek");
    }

}
