package com.zenroro.tuidan.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.PopupWindow;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the player tests: surfaces are created when a SurfaceView is attached, as a
 * device does, every media file plays for the given time, and waits let the main looper and the
 * pool threads run.
 */
public final class PlayerHost {

    private PlayerHost() {
    }

    /** The backend stand-in runs, the screen is a TV's (no touch) and every media file plays this long. */
    static void start(int durationMs) {
        stubserver.StubServer.start();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        mediaLasts(durationMs);
    }

    /** Lets the shown toasts time out: the app keeps one toast dialog for all its screens. */
    static void end() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
    }

    static void mediaLasts(int durationMs) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** The details page of the intent, once it plays. */
    static DetailsActivity play(Intent intent) {
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        waitFor("playback", () -> activity.videoView != null && activity.videoView.isPlaying());
        return activity;
    }

    /** The details page of list vdId at episode volumeId, once it plays. */
    static DetailsActivity play(String vdId, String volumeId) {
        return play(new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("vdid", vdId).putExtra("volumeId", volumeId));
    }

    /** OK on the focused picture: the player goes fullscreen. */
    static void fullscreen(DetailsActivity activity) {
        activity.videoFrame.requestFocus();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.fullscreen);
    }

    /** A key press, to the window that has the focus: a shown player panel's popup, else the activity. */
    static void press(Activity activity, int keyCode) {
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, keyCode);
            if (popup != null && popup.isShowing()) {
                popup.getContentView().dispatchKeyEvent(event);
            } else {
                activity.dispatchKeyEvent(event);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and the fake clock) until the condition holds; fails after 15 s. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A SurfaceView whose surface exists (and is announced) once it is attached. */
    @Implements(SurfaceView.class)
    public static class ShadowPlayerSurface extends ShadowSurfaceView {
        private final Holder holder = new Holder();

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Implementation
        @Override
        protected void onAttachedToWindow() {
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        }

        static final class Holder extends FakeSurfaceHolder {
            private final Surface surface = new Surface(new SurfaceTexture(0));

            @Override
            public Surface getSurface() {
                return surface;
            }
        }
    }
}
