package com.zenroro.tuidan;

import static com.common.dev.TestDevice.shownDialog;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README "How to start"): starts the app from the manifest's launcher activity with
 * the backend stand-in running, presses the keys of -Dkeys ("DOWN DOWN OK": UP DOWN LEFT RIGHT OK BACK
 * MENU 0-9) on the screen in front, and after each step prints that screen and its texts and writes
 * target/start/step-N.png. Robolectric does the host's part: it starts the activities the app asks
 * for, delivers keys and moves the D-pad focus. Not a test (CI runs only *Test classes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Application app;

    @Test
    public void start() throws Exception {
        stubserver.StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // A TV has no touch screen: D-pad focus is shown from the start.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        open(launch);
        settle(1);
        report(0, "start");
        String first = front().getClass().getName();
        for (int i = 0; i < 80 && front().getClass().getName().equals(first); i++) {
            settle(1);
        }
        settle(8);
        report(1, "ready");
        String keys = System.getProperty("keys", "").trim();
        int step = 2;
        for (String key : keys.isEmpty() ? new String[0] : keys.split("[\\s,]+")) {
            press(key);
            settle(8);
            report(step++, key);
        }
    }

    /** Runs the main looper 250 ms of app time per slice, letting pool threads (network) work between. */
    private void settle(int slices) throws Exception {
        for (int i = 0; i < slices; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                open(next);
            }
            while (stack.size() > 1 && front().isFinishing()) {
                stack.pop().pause().stop().destroy();
                stack.peek().restart().resume();
            }
        }
    }

    private void open(Intent intent) throws Exception {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : info != null ? info.activityInfo.name : null;
        if (name == null) {
            System.out.println("(nothing here opens " + intent + ")");
            return;
        }
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        try {
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (Throwable e) {
            System.out.println("(" + name + " crashed: " + e + ")");
            if (!stack.isEmpty()) {
                stack.peek().start().resume();
            }
        }
    }

    private Activity front() {
        return stack.peek().get();
    }

    /** The key goes to the window in front; an unhandled D-pad key moves the focus, as Android does. */
    private void press(String key) {
        int code = key.matches("\\d") ? KeyEvent.KEYCODE_0 + key.charAt(0) - '0'
                : KeyEvent.keyCodeFromString("KEYCODE_" + (key.equals("OK") ? "DPAD_CENTER"
                : key.matches("UP|DOWN|LEFT|RIGHT") ? "DPAD_" + key : key));
        Dialog d = shownDialog();
        View root = d != null ? d.getWindow().getDecorView() : front().getWindow().getDecorView();
        boolean done = d != null ? d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code))
                : front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        if (d != null) {
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        } else if (!front().isFinishing()) {
            front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        if (!done && direction != 0) {
            View focused = root.findFocus();
            View next = focused == null ? null : focused.focusSearch(direction);
            if (focused == null) {
                root.requestFocus(direction);
            } else if (next != null) {
                next.requestFocus(direction);
            }
        }
    }

    private void report(int step, String key) throws Exception {
        Activity a = front();
        Dialog d = shownDialog();
        System.out.println("== step " + step + " (" + key + "): " + a.getClass().getSimpleName() + (d != null ? " + " + d.getClass().getSimpleName() : ""));
        StringBuilder texts = new StringBuilder();
        texts(a.getWindow().getDecorView(), texts);
        if (d != null) {
            texts(d.getWindow().getDecorView(), texts);
        }
        System.out.println(texts);
        View decor = a.getWindow().getDecorView();
        endViewAnimations(decor);
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        decor.draw(canvas);
        if (d != null) {
            View top = d.getWindow().getDecorView();
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File out = new File("target/start/step-" + step + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("   screen: " + out);
    }

    /** Robolectric draws no frames, so a view animation never advances; after the settle it would be over. */
    private static void endViewAnimations(View v) {
        v.clearAnimation();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                endViewAnimations(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Shown texts; the focused one is marked with *. */
    private static void texts(View v, StringBuilder out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(v.hasFocus() ? "  *[" : "   [").append(((TextView) v).getText()).append("]\n");
        } else if (v.isFocused()) {
            out.append("  *(").append(v.getClass().getSimpleName()).append(")\n");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
