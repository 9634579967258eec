package com.common.dev.player.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.common.dev.player.Media.VideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's panels by name, on top of PlayerController: a panel of lower priority does not
 * replace a shown one of higher priority, and the listener hears of every hidden panel under the
 * very name object it was registered with.
 */
public class ControllerManager extends PlayerController {

    /** How long hideDelayed waits, in ms. */
    static final long HIDE_DELAY = 5000;

    public interface ControllerListener {
        void onDismiss(String name);
    }

    private final Map<String, Integer> priorities = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ControllerListener listener;

    public ControllerManager(Context context) {
        super(context);
    }

    public void setControllerListener(ControllerListener listener) {
        this.listener = listener;
    }

    public void register(String name, ControlPanel panel) {
        if (panel != null) {
            getPanels().remove(name);
            addPanel(name, panel);
        }
    }

    public void setPriority(String name, int priority) {
        priorities.put(name, priority);
    }

    public void bindVideoView(VideoView view) {
        setVideoView(view);
    }

    /** Shows the panel unless a shown panel has a higher priority. */
    public void show(String name) {
        String shown = current();
        if (shown != null && !shown.equals(name) && priority(shown) > priority(name)) {
            return;
        }
        handler.removeCallbacksAndMessages(key(name));
        showPanel(name);
    }

    /** Shows the panel registered as this one. */
    public void show(ControlPanel panel) {
        for (Map.Entry<String, ControlPanel> entry : getPanels().entrySet()) {
            if (entry.getValue() == panel) {
                show(entry.getKey());
            }
        }
    }

    public void hide(String name) {
        hidePanel(name);
    }

    /** Hides the panel registered as this one. */
    public void hide(ControlPanel panel) {
        for (Map.Entry<String, ControlPanel> entry : getPanels().entrySet()) {
            if (entry.getValue() == panel) {
                hide(entry.getKey());
            }
        }
    }

    public void hideDelayed(final String name) {
        handler.removeCallbacksAndMessages(key(name));
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                hide(name);
            }
        }, key(name), SystemClock.uptimeMillis() + HIDE_DELAY);
    }

    public void hideAll() {
        hideCurrent();
    }

    public boolean isShowing(String name) {
        return isCurrentPanel(name);
    }

    public void clear() {
        hideCurrent();
        getPanels().clear();
    }

    @Override
    public void hidePanel(String name) {
        boolean shown = isCurrentPanel(name);
        super.hidePanel(name);
        if (shown && listener != null) {
            listener.onDismiss(key(name));
        }
    }

    private String current() {
        for (String name : getPanels().keySet()) {
            if (isCurrentPanel(name)) {
                return name;
            }
        }
        return null;
    }

    private int priority(String name) {
        Integer priority = priorities.get(name);
        return priority != null ? priority : 0;
    }

    /** The name as registered (PlayActivity compares it by identity). */
    private String key(String name) {
        for (String key : getPanels().keySet()) {
            if (key.equals(name)) {
                return key;
            }
        }
        return name;
    }
}
