/*
 * Touch gestures for the seek panel. A single tap toggles play/pause. A vertical fling of more
 * than 100 px is reported to the TitleProvider as a swipe up or down.
 */
package com.zenroro.tuidan.details.controller;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    final SeekController controller;
    SwipeGestureListener(SeekController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        controller.togglePlayPause();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 上滑 / 下滑
        if (e1.getY() - e2.getY() > 100 && velocityY < 20) {
            if (controller.listener != null) {
                controller.listener.onSwipe(true);
            }
        } else if (e2.getY() - e1.getY() > 100 && velocityY > 20 && controller.listener!=null) {
            controller.listener.onSwipe(false);
        }
        // The superclass returns false, so flings are never reported as consumed.
        return super.onFling(e1, e2, velocityX, velocityY);
    }




}
