package com.zenroro.tuidan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.zenroro.tuidan.activity.PlayerHost;
import com.zenroro.tuidan.recordfav.Mine;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (README "How to start"): starts the app from the manifest's launcher activity
 * with the backend stand-in running, runs the steps of -Dkeys (keys of a TV remote and the other
 * steps that the README lists) and after each step prints the screen and its texts and writes
 * target/start/step-N.png. It plays the TV's part, which Robolectric leaves to a test: a device
 * without touch mode, keys to the window that has the focus, the activities and services that the
 * app starts and stops, surfaces and media for the player, outside intents. Not a test (CI runs
 * only *Test classes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Mine.Tv.class, PlayerHost.ShadowPlayerSurface.class, StartApp.TvActivity.class})
public class StartApp {
    /** The screens, front first. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final Map<String, Integer> startIds = new HashMap<>();
    private Application app;
    private View focusWindow;
    private int step;

    /**
     * An activity as Android runs it where Robolectric answers in its own way: BACK pops the
     * fragment back stack or calls the activity's own finish(), and getCurrentFocus() is the
     * window's focused view.
     */
    @Implements(Activity.class)
    public static class TvActivity extends ShadowActivity {
        @RealObject
        private Activity real;

        @Implementation
        @Override
        protected void onBackPressed() {
            if (!real.getFragmentManager().popBackStackImmediate()) {
                real.finish();
            }
        }

        @Implementation
        @Override
        protected View getCurrentFocus() {
            return real.getWindow().getCurrentFocus();
        }
    }

    @Test
    public void start() throws Exception {
        stubserver.StubServer.start();
        app = RuntimeEnvironment.getApplication();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Every media file plays for 10 minutes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        launch("start");
        Activity first = front();
        for (int i = 0; i < 80 && front() == first && first != null; i++) {
            settle(250);
        }
        settle(2000);
        report("ready");
        String steps = System.getProperty("keys", "").trim();
        for (String s : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
            try {
                run(s);
            } catch (Exception e) {
                System.out.println("(the app crashed: " + e + " at " + e.getStackTrace()[0] + ")");
                endAll();
            }
            report(s);
        }
    }

    private void run(String s) throws Exception {
        if (s.matches("WAIT\\d+")) {
            settle(Long.parseLong(s.substring(4)) * 1000);
            return;
        } else if (s.equals("RESTART")) {
            endAll();
            launch(null);
            return;
        } else if (s.startsWith("TEXT:")) {
            View field = focusWindow == null ? null : focusWindow.findFocus();
            if (field != null && field.onCheckIsTextEditor()) {
                InputConnection ic = field.onCreateInputConnection(new EditorInfo());
                ic.commitText(s.substring(5), 1);
            } else {
                System.out.println("(no text field has the focus)");
            }
        } else if (s.matches("(ACTIVITY|SERVICE|BROADCAST):.*")) {
            Intent intent = intent(s.substring(s.indexOf(':') + 1));
            if (s.startsWith("ACTIVITY")) {
                open(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (s.startsWith("SERVICE")) {
                startService(intent);
            } else {
                broadcast(intent);
            }
        } else {
            boolean hold = s.startsWith("LONG:");
            String key = hold ? s.substring(5) : s;
            int code = key.matches("\\d") ? KeyEvent.KEYCODE_0 + key.charAt(0) - '0'
                    : KeyEvent.keyCodeFromString("KEYCODE_" + (key.equals("OK") ? "DPAD_CENTER"
                    : key.matches("UP|DOWN|LEFT|RIGHT") ? "DPAD_" + key : key));
            press(code, hold);
        }
        settle(2000);
    }

    /** A new start from the launcher; the report shows the splash. */
    private void launch(String name) throws Exception {
        open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle(250);
        if (name != null) {
            report(name);
        }
    }

    /**
     * Intent fields, separated by ";": action=A, component=C (a class; ".x.Y" is under the app's
     * package), data=URI, s.NAME=text, i.NAME=number, b.NAME=true|false.
     */
    private Intent intent(String spec) {
        Intent intent = new Intent();
        for (String field : spec.split(";")) {
            String name = field.substring(0, Math.max(0, field.indexOf('=')));
            String value = field.substring(field.indexOf('=') + 1);
            if (name.equals("action")) {
                intent.setAction(value);
            } else if (name.equals("component")) {
                intent.setClassName(app.getPackageName(), value.startsWith(".") ? app.getPackageName() + value : value);
            } else if (name.equals("data")) {
                intent.setData(Uri.parse(value));
            } else if (name.startsWith("s.")) {
                intent.putExtra(name.substring(2), value);
            } else if (name.startsWith("i.")) {
                intent.putExtra(name.substring(2), Integer.parseInt(value));
            } else if (name.startsWith("b.")) {
                intent.putExtra(name.substring(2), Boolean.parseBoolean(value));
            } else {
                throw new IllegalArgumentException("not an intent field: " + field);
            }
        }
        return intent;
    }

    /** Lets app time run in slices, with real time for the pool threads between, and hosts what the app asked for. */
    private void settle(long ms) throws Exception {
        long slice = Math.max(250, ms / 400);
        for (long t = 0; t < ms; t += slice) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slice));
            host();
        }
    }

    private void host() throws Exception {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            open(next);
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            startService(next);
        }
        while ((next = shadowOf(app).getNextStoppedService()) != null) {
            stopService(serviceName(next));
        }
        for (String name : new ArrayList<>(services.keySet())) {
            ShadowService shadow = shadowOf(services.get(name).get());
            if (shadow.isStoppedBySelf()) {
                if (shadow.getStopSelfId() <= 0 || shadow.getStopSelfId() == startIds.get(name)) {
                    stopService(name);
                } else {
                    // stopSelf(startId) of an older start: the service runs on
                    ReflectionHelpers.setField(shadow, "selfStopped", false);
                    ReflectionHelpers.setField(shadow, "stopSelfId", 0);
                }
            }
        }
        if (ShadowProcess.wasKilled(Process.myPid())) {
            ShadowProcess.clearKilledProcesses();
            System.out.println("(the app ended its process)");
            endAll();
        }
        List<ActivityController<? extends Activity>> finished = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().isFinishing()) {
                finished.add(c);
            }
        }
        if (!finished.isEmpty()) {
            // the one in front pauses, the next one comes to the front, then they end
            if (finished.contains(stack.peek()) && stage(stack.peek().get()) == Stage.RESUMED) {
                stack.peek().pause();
            }
            stack.removeAll(finished);
            toFront();
            finished.forEach(StartApp::end);
        }
        toFront();
        // the process, as the activity manager lists it: in front while it shows a screen
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        if (!stack.isEmpty() || !services.isEmpty()) {
            processes.add(new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null));
            processes.get(0).importance = stack.isEmpty() ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                    : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
        View window = keyWindow();
        if (window != focusWindow) {
            if (focusWindow != null && focusWindow.getViewRootImpl() != null) {
                ((ShadowViewRootImpl) Shadow.extract(focusWindow.getViewRootImpl())).callWindowFocusChanged(false);
            }
            if (window != null) {
                ((ShadowViewRootImpl) Shadow.extract(window.getViewRootImpl())).callWindowFocusChanged(true);
            }
            focusWindow = window;
        }
    }

    /** Starts the activity of the intent as Android does, keeping its launch mode. */
    private void open(Intent intent) throws Exception {
        PackageManager pm = app.getPackageManager();
        ResolveInfo info = intent.getComponent() == null ? pm.resolveActivity(intent, 0) : null;
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : info != null ? info.activityInfo.name : null;
        if (name == null) {
            System.out.println("(nothing here opens " + intent + ")");
            return;
        }
        ActivityInfo ai = pm.getActivityInfo(new ComponentName(app.getPackageName(), name), 0);
        boolean singleTop = ai.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        ActivityController<? extends Activity> same = null;
        for (ActivityController<? extends Activity> c : stack) {
            if (same == null && c.get().getClass().getName().equals(name)) {
                same = c;
            }
        }
        if (same != null && (ai.launchMode >= ActivityInfo.LAUNCH_SINGLE_TASK
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTop && same == stack.peek())) {
            while (stack.peek() != same) {
                end(stack.pop());
            }
            if (ai.launchMode != ActivityInfo.LAUNCH_MULTIPLE || singleTop) {
                // the running screen gets the intent
                if (stage(same.get()) == Stage.RESUMED) {
                    same.pause();
                }
                same.newIntent(intent);
                toFront();
                return;
            }
            end(stack.pop());
        }
        ActivityController<? extends Activity> old = stack.peek();
        if (old != null && stage(old.get()) == Stage.RESUMED) {
            old.pause();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).create();
            if (c.get().isFinishing()) {
                c.destroy();
            } else {
                stack.push(c);
                c.start().postCreate(null).resume().visible();
            }
        } catch (Exception e) {
            System.out.println("(" + name + " crashed: " + e + " at " + e.getStackTrace()[0] + ")");
        }
        if (old != null && old != stack.peek()) {
            old.stop();
        }
        toFront();
    }

    /** The front screen is resumed. */
    private void toFront() {
        ActivityController<? extends Activity> c = stack.peek();
        if (c != null && stage(c.get()) == Stage.STOPPED) {
            c.restart();
        }
        if (c != null && stage(c.get()) != Stage.RESUMED) {
            c.resume();
        }
    }

    private static Stage stage(Activity a) {
        return ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(a);
    }

    private static void end(ActivityController<? extends Activity> c) {
        if (stage(c.get()) == Stage.RESUMED) {
            c.pause();
        }
        if (stage(c.get()) != Stage.STOPPED) {
            c.stop();
        }
        c.destroy();
    }

    /** The process ends: every screen and service with it. */
    private void endAll() {
        while (!stack.isEmpty()) {
            try {
                end(stack.pop());
            } catch (RuntimeException e) {
                // an ended process runs no more of it
            }
        }
        for (String name : new ArrayList<>(services.keySet())) {
            stopService(name);
        }
        focusWindow = null;
    }

    private String serviceName(Intent intent) {
        ResolveInfo info = intent.getComponent() == null ? app.getPackageManager().resolveService(intent, 0) : null;
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                : info != null ? info.serviceInfo.name : null;
    }

    private void startService(Intent intent) throws Exception {
        String name = serviceName(intent);
        if (name == null) {
            System.out.println("(nothing here runs " + intent + ")");
            return;
        }
        ServiceController<? extends Service> s = services.get(name);
        if (s == null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
            s = Robolectric.buildService(type, intent).create();
            services.put(name, s);
        }
        startIds.merge(name, 1, Integer::sum);
        s.withIntent(intent).startCommand(0, startIds.get(name));
    }

    private void stopService(String name) {
        ServiceController<? extends Service> s = services.remove(name);
        if (s != null) {
            s.destroy();
        }
    }

    /**
     * To the receivers registered by the app and those of the manifest; Robolectric's manifest
     * receivers match the action or the class alone, so one whose filter asks for the data is
     * handed the intent here.
     */
    private void broadcast(Intent intent) throws Exception {
        app.sendBroadcast(intent);
        if (intent.getData() != null && intent.getComponent() == null) {
            for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                ((android.content.BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor()
                        .newInstance()).onReceive(app, intent);
            }
        }
    }

    /** The windows on the screen, back to front: the front screen's own, then those of no screen. */
    private List<View> windows() {
        List<View> all = new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
        IBinder front = stack.isEmpty() ? null : front().getActivityToken();
        List<int[]> order = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            int top = i;
            while (isSubWindow(params(all.get(top))) && parent(all, top) >= 0) {
                top = parent(all, top);
            }
            LayoutParams p = params(all.get(top));
            boolean system = p.token == null || p.type >= LayoutParams.FIRST_SYSTEM_WINDOW;
            if (all.get(i).getVisibility() == View.VISIBLE && (system || p.token == front)) {
                order.add(new int[] {system ? 1 : 0, top, i == top ? 0 : 1, i});
            }
        }
        order.sort(Comparator.<int[]>comparingInt(k -> k[0]).thenComparingInt(k -> k[1])
                .thenComparingInt(k -> k[2]).thenComparingInt(k -> k[3]));
        List<View> shown = new ArrayList<>();
        for (int[] k : order) {
            shown.add(all.get(k[3]));
        }
        return shown;
    }

    /** The window that a sub-window (a popup) is attached to, or -1. */
    private static int parent(List<View> all, int i) {
        for (int j = 0; j < all.size(); j++) {
            if (all.get(j).getWindowToken() == params(all.get(i)).token) {
                return j;
            }
        }
        return -1;
    }

    private static LayoutParams params(View window) {
        return (LayoutParams) window.getLayoutParams();
    }

    private static boolean isSubWindow(LayoutParams p) {
        return p.type >= LayoutParams.FIRST_SUB_WINDOW && p.type <= LayoutParams.LAST_SUB_WINDOW;
    }

    /** The window that takes the keys: the top one that can take the focus. */
    private View keyWindow() {
        View key = null;
        for (View w : windows()) {
            if ((params(w).flags & LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                key = w;
            }
        }
        return key;
    }

    private Activity front() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /**
     * The key goes to the window that has the focus; an unhandled D-pad key moves the focus, as
     * Android does. A held key repeats from half a second on (the first repeat is the long press).
     */
    private void press(int code, boolean hold) throws Exception {
        View window = keyWindow();
        if (window == null) {
            System.out.println("(no window takes keys)");
            return;
        }
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0);
        if (!window.dispatchKeyEvent(down)) {
            navigate(window, code);
        }
        for (int repeat = 1; hold && repeat <= 10 && keyWindow() == window; repeat++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(repeat == 1 ? 500 : 50));
            window.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, SystemClock.uptimeMillis(), repeat,
                    repeat == 1 ? KeyEvent.FLAG_LONG_PRESS : 0));
        }
        KeyEvent up = new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0);
        if (keyWindow() == window) {
            window.dispatchKeyEvent(up);
        } else if (window.isAttachedToWindow()) {
            window.dispatchKeyEvent(KeyEvent.changeFlags(up, KeyEvent.FLAG_CANCELED));
        }
    }

    private static void navigate(View window, int code) {
        int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        View focused = window.findFocus();
        if (direction == 0) {
            return;
        } else if (focused == null) {
            window.restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(direction);
        if (next != null && next != focused) {
            next.requestFocus(direction);
        } else {
            ((ViewGroup) window).dispatchUnhandledMove(focused, direction);
        }
    }

    private void report(String what) throws Exception {
        List<View> windows = windows();
        StringBuilder head = new StringBuilder(front() == null ? "(no screen of the app)" : front().getClass().getSimpleName());
        StringBuilder texts = new StringBuilder();
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        Bitmap shot = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(Color.BLACK);
        for (View w : windows) {
            if (params(w).type != LayoutParams.TYPE_BASE_APPLICATION) {
                head.append(" + ").append(name(w));
                texts.append("  -- ").append(name(w)).append('\n');
            }
            texts(w, texts, false);
            if ((params(w).flags & LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params(w).dimAmount * 255), 0, 0, 0));
            }
            endViewAnimations(w);
            // where the window manager puts the window
            Rect at = new Rect();
            Gravity.apply(params(w).gravity, w.getWidth(), w.getHeight(), new Rect(0, 0, shot.getWidth(), shot.getHeight()),
                    params(w).x, params(w).y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            w.draw(canvas);
            canvas.restore();
        }
        if (!services.isEmpty()) {
            head.append("; services: ");
            for (String name : services.keySet()) {
                head.append(name.substring(name.lastIndexOf('.') + 1)).append(' ');
            }
        }
        System.out.println("== step " + step + " (" + what + "): " + head);
        System.out.println(texts);
        File out = new File("target/start/step-" + step++ + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("   screen: " + out);
    }

    /** A dialog's or popup window's class, or the window view's. */
    private static String name(View w) {
        Object owner = w.getClass().getName().endsWith("PopupDecorView") ? ReflectionHelpers.getField(w, "this$0")
                : w.getClass().getName().endsWith("DecorView")
                ? ((android.view.Window) ReflectionHelpers.getField(w, "mWindow")).getCallback() : w;
        String name = owner.getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1);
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

    /** Shown texts; the focused view and the texts in it are marked with *. */
    private static void texts(View v, StringBuilder out, boolean inFocus) {
        if (!v.isShown()) {
            return;
        }
        inFocus |= v.isFocused();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(inFocus ? "  *[" : "   [").append(((TextView) v).getText()).append("]\n");
        } else if (v.isFocused()) {
            out.append("  *(").append(v.getClass().getSimpleName()).append(")\n");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out, inFocus);
            }
        }
    }
}
