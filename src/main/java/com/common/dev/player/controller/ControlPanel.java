package com.common.dev.player.controller;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * One panel of the player (seek bar, episode list, settings, loading card ...), shown and hidden
 * by its PlayerController. The view is created on first show, inside the controller's container;
 * show() and hide() are told when that happens.
 */
public abstract class ControlPanel {

    private final Context context;
    PlayerController controller;
    /** The controller's popup content, the parent to inflate the panel view against. */
    protected ViewGroup container;
    private View view;
    boolean showing;

    public ControlPanel(Context context) {
        this.context = context;
    }

    protected abstract View createView();

    View getView() {
        if (view == null) {
            view = createView();
        }
        return view;
    }

    public Context getContext() {
        return context;
    }

    public PlayerController getController() {
        return controller;
    }

    public void show() {
    }

    public void hide() {
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean handleTouchEvent(MotionEvent event) {
        return false;
    }
}
