package com.zenroro.tuidan.recordfav;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.common.dev.TestDevice;
import com.common.dev.base.UserPrefs;
import com.common.dev.player.model.RecodeDatabase;
import com.common.dev.player.model.RecordItem;
import com.common.dev.widget.CustomToast;
import com.zenroro.tuidan.recordfav.account.LoginPresenter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowDialog;

/** What the Mine hub's tests share: waiting for the pool threads, keys, texts, sign-in. */
public final class Mine {

    private Mine() {
    }

    /**
     * A TV: views start out of touch mode (the device default that a view reads before it is
     * attached), as on the boxes the app runs on.
     */
    @Implements(Resources.class)
    public static class Tv extends ShadowResources {
        @RealObject
        Resources real;

        @Implementation
        protected boolean getBoolean(int id) {
            if (id == Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android")) {
                return false;
            }
            return reflector(Direct.class, real).getBoolean(id);
        }

        @ForType(Resources.class)
        interface Direct {
            @org.robolectric.util.reflector.Direct
            boolean getBoolean(int id);
        }
    }

    /** A TV: no touch mode; and a fresh toast for this test's app (the toast dialog is kept in a static). */
    static void freshStart() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Field toast = CustomToast.class.getDeclaredField("toastRef");
        toast.setAccessible(true);
        toast.set(null, null);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until cond holds; work on the pool threads gets up to 10 s. */
    static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(20);
        }
        assertTrue(what, cond.getAsBoolean());
    }

    /** Presses a key on a screen or on the dialog in front of it. */
    static void key(Window.Callback target, int keyCode) {
        if (target instanceof Activity) {
            // Robolectric answers getCurrentFocus() from a field of its own: give it the real one.
            shadowOf((Activity) target).setCurrentFocus(((Activity) target).getWindow().getCurrentFocus());
        }
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle(600);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** The texts of the dialog in front (the app's toasts are dialogs too), or none. */
    static List<String> dialogTexts() {
        Dialog dialog = TestDevice.shownDialog();
        return dialog == null ? new ArrayList<String>() : texts(dialog.getWindow().getDecorView());
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static boolean broadcast(String action) {
        return !TestDevice.broadcasts(action).isEmpty();
    }

    /** Signs in through the app's presenter, as the login page does. */
    static void signIn(String user, String password) throws InterruptedException {
        new LoginPresenter().loginWithPasswordAsync(user, password);
        waitFor("signed in as " + user, UserPrefs::isLoggedIn);
    }

    static void record(String vdid, String title, int type) throws InterruptedException {
        RecordItem item = new RecordItem();
        item.userId = UserPrefs.getUserId();
        item.vdid = vdid;
        item.volumeId = "2";
        item.title = title;
        item.recordType = type;
        item.cid = item.subtitle = item.img = item.nickName = "";
        RecodeDatabase.getInstance(RuntimeEnvironment.getApplication()).saveVodRecode(item);
        Thread.sleep(2);
    }
}
