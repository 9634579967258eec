package com.common.dev.player.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.common.dev.player.Media.VideoView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows the player's panels by name, one at a time, in a popup over the video view's parent
 * (the anchor). While a panel shows, the popup holds the focus: the panel gets each key and touch
 * first (as it does the video view's), then the panel's focused view; it hides itself after the
 * auto-hide delay (0 = stays). Dismissing the popup (back, or directly) hides the panel.
 */
public class PlayerController implements PopupWindow.OnDismissListener {

    protected final Context context;
    protected final PopupWindow popup;
    private final FrameLayout root;
    private final Map<String, ControlPanel> panels = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            hideCurrent();
        }
    };
    private String current;
    private View anchor;
    private VideoView videoView;
    private boolean locked;
    private long autoHideDelay;
    private long panelDelay = -1;

    public PlayerController(Context context) {
        this.context = context;
        root = new PanelRoot(context, this);
        popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setFocusable(true);
        popup.setOnDismissListener(this);
    }

    public void addPanel(String name, ControlPanel panel) {
        panel.controller = this;
        panel.container = root;
        panels.put(name, panel);
    }

    public Map<String, ControlPanel> getPanels() {
        return panels;
    }

    public void setVideoView(VideoView view) {
        videoView = view;
        view.setMediaController(this);
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public VideoView resume() {
        return videoView;
    }

    public void setAnchor(View view) {
        anchor = view;
    }

    public void lock() {
        locked = true;
    }

    /** The video view is gone from the window: the shown panel goes with it. */
    public void unlock() {
        locked = false;
        popup.dismiss();
    }

    public boolean isLocked() {
        return locked;
    }

    public void showPanel(String name) {
        ControlPanel panel = panels.get(name);
        if (panel == null || anchor == null || !locked) {
            return;
        }
        if (current != null && !current.equals(name)) {
            hidePanel(current);
        }
        View view = panel.getView();
        if (view.getParent() != root) {
            root.removeAllViews();
            root.addView(view);
        }
        current = name;
        panel.showing = true;
        if (!popup.isShowing() && anchor.getWindowToken() != null) {
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        }
        panel.show();
        view.requestFocus();
        panelDelay = -1;
        scheduleAutoHide();
    }

    public void showController(String name) {
        showPanel(name);
    }

    public void showPanelWithTimeout(String name, long timeoutMillis) {
        showPanel(name);
        if (isCurrentPanel(name)) {
            panelDelay = timeoutMillis;
            scheduleAutoHide();
        }
    }

    public void hidePanel(String name) {
        ControlPanel panel = panels.get(name);
        if (panel != null && panel.showing) {
            panel.showing = false;
            panel.hide();
        }
        if (TextUtils.equals(name, current)) {
            current = null;
            handler.removeCallbacks(autoHide);
            root.removeAllViews();
            popup.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        hideCurrent();
    }

    public void hideCurrent() {
        if (current != null) {
            hidePanel(current);
        }
    }

    public void dismiss() {
        hideCurrent();
    }

    public void hideController() {
        hideCurrent();
    }

    public boolean isCurrentPanel(String name) {
        return TextUtils.equals(name, current);
    }

    /**
     * Hides the shown panel after this many milliseconds from now (and from each later key or
     * touch); 0 keeps it.
     */
    public void setAutoHideDelay(long delayMillis) {
        autoHideDelay = delayMillis;
        panelDelay = -1;
        scheduleAutoHide();
    }

    public void seekTo(long delayMillis) {
        setAutoHideDelay(delayMillis);
    }

    private void scheduleAutoHide() {
        handler.removeCallbacks(autoHide);
        long delay = panelDelay >= 0 ? panelDelay : autoHideDelay;
        if (current != null && delay > 0) {
            handler.postDelayed(autoHide, delay);
        }
    }

    public boolean handleKeyEvent(KeyEvent event) {
        ControlPanel panel = current != null ? panels.get(current) : null;
        if (panel == null) {
            return false;
        }
        scheduleAutoHide();
        return panel.handleKeyEvent(event);
    }

    public boolean handleTouchEvent(MotionEvent event) {
        ControlPanel panel = current != null ? panels.get(current) : null;
        if (panel == null) {
            return false;
        }
        scheduleAutoHide();
        return panel.handleTouchEvent(event);
    }

    /** The popup's content: keys and touches go to the shown panel first. */
    private static final class PanelRoot extends FrameLayout {
        private final PlayerController controller;

        PanelRoot(Context context, PlayerController controller) {
            super(context);
            this.controller = controller;
        }

        // Back reaches the panel before the popup would close itself on it.
        @Override
        public boolean dispatchKeyEventPreIme(KeyEvent event) {
            return event.getKeyCode() == KeyEvent.KEYCODE_BACK && controller.handleKeyEvent(event)
                    || super.dispatchKeyEventPreIme(event);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return controller.handleKeyEvent(event) || super.dispatchKeyEvent(event);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            return controller.handleTouchEvent(event) || super.dispatchTouchEvent(event);
        }
    }
}
