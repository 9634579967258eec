package com.zenroro.tuidan.vdanList;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.common.dev.TestDevice;
import com.common.dev.base.UserPrefs;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The lists tests' hands: a TV (no touch), the stand-in server, keys, waiting, and the user. */
public final class Lists {

    private Lists() {
    }

    public static <T extends Activity> T open(Class<T> type, Object... extras) {
        stubserver.StubServer.start();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper, 100 ms of app time per slice, while pool threads fetch; at most 8 s. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Lets 1.5 s of app time pass: delayed posts, animations and replies of pool threads. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public static void press(Activity activity, int keyCode) throws InterruptedException {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle();
    }

    /** The next activity that the app started (from any screen), or null. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String screen(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** A user signed in: the sign-in stand-in gives every new name a fresh seeded account. */
    public static String login() {
        String token = TestDevice.signUp("lists-" + System.nanoTime());
        UserPrefs.setUserVDanToken(token);
        UserPrefs.setUserJson("{\"userid\":\"u77\",\"name\":\"看客\"}");
        return token;
    }

    public static View child(android.widget.AdapterView<?> list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
