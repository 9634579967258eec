package com.common.dev.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.common.dev.prefs.PrefsUtil;
import com.common.dev.screensaver.ScreenSaverActivity;
import com.common.dev.screensaver.ScreenService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen of the program that lets the screensaver start, as the program's own screens do. */
    public static class Screen extends BaseActivity {
        @Override
        public boolean shouldStartScreenSaver() {
            return true;
        }
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String started(BaseActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void screensaverOpensAfterTheIdleTimeFromThePref() {
        PrefsUtil.putString("screenSaver_set", "5分钟");
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(ScreenService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        idle(299);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        idle(299);
        assertNull("a key restarts the idle time", started(screen));
        idle(2);
        assertEquals(ScreenSaverActivity.class.getName(), started(screen));
    }

    @Test
    public void defaultIdleTimeIsTenMinutesAndOffNeverOpens() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        idle(599);
        assertNull(started(screen));
        idle(2);
        assertEquals(ScreenSaverActivity.class.getName(), started(screen));

        PrefsUtil.putString("screenSaver_set", "关闭");
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        idle(3600);
        assertNull(started(screen));
    }

    @Test
    public void killProcessBroadcastFinishesEveryScreen() {
        Screen one = Robolectric.buildActivity(Screen.class).setup().get();
        Screen two = Robolectric.buildActivity(Screen.class).setup().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tuidan.action.KILL_PROCESS"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(one.isFinishing());
        assertTrue(two.isFinishing());
    }

    @Test
    public void eachFragmentEventReachesItsOwnListenerMethod() throws Exception {
        CallbackApplication app = (CallbackApplication) RuntimeEnvironment.getApplication();
        final List<String> calls = new ArrayList<>();
        FragmentListener listener = new FragmentListener() {
            public void onAttachActivity(Fragment f, android.app.Activity a) { calls.add("onAttachActivity"); }
            public void onCreate(Fragment f, android.os.Bundle b) { calls.add("onCreate"); }
            public void onViewCreated(Fragment f, android.os.Bundle b) { calls.add("onViewCreated"); }
            public void onStart(Fragment f) { calls.add("onStart"); }
            public void onResume(Fragment f) { calls.add("onResume"); }
            public void onPause(Fragment f) { calls.add("onPause"); }
            public void onStop(Fragment f) { calls.add("onStop"); }
            public void onSaveInstanceState(Fragment f, android.os.Bundle b) { calls.add("onSaveInstanceState"); }
            public void onDestroy(Fragment f) { calls.add("onDestroy"); }
            public void onDetach(Fragment f) { calls.add("onDetach"); }
            public void onActivityResult(Fragment f, int r, int c, Intent d) { calls.add("onActivityResult"); }
        };
        Field field = CallbackApplication.class.getDeclaredField("fragmentCallbacks");
        field.setAccessible(true);
        ((List<Object>) field.get(app)).add(listener);
        Fragment f = null;
        app.dispatchFragmentAttached(f, null);
        app.dispatchFragmentCreated(f, null);
        app.dispatchFragmentViewCreated(f, null);
        app.dispatchFragmentStarted(f);
        app.dispatchFragmentResumed(f);
        app.dispatchFragmentPaused(f);
        app.dispatchFragmentStopped(f);
        app.dispatchFragmentSaveInstanceState(f, null);
        app.dispatchFragmentDestroyed(f);
        app.dispatchFragmentDetached(f);
        app.dispatchFragmentResult(f, 1, 2, null);
        assertEquals(Arrays.asList("onAttachActivity", "onCreate", "onViewCreated", "onStart", "onResume", "onPause",
                "onStop", "onSaveInstanceState", "onDestroy", "onDetach", "onActivityResult"), calls);
    }
}
