package com.common.dev.screensaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.common.dev.Ids;
import com.common.dev.TestDevice;
import com.common.dev.prefs.PrefsUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScreenSaverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        StubServer.start();
    }

    @Test
    public void showsThePostersOfTheServersListUntilAKey() throws Exception {
        ScreenSaverActivity saver = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TestDevice.await(() -> saver.screensaverList.size() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, saver.currentScreen.getType());
        assertTrue(saver.currentScreen.getImgUrl().endsWith("/img/saver_1.png"));
        assertEquals(View.VISIBLE, saver.findViewById(Ids.poster_01).getVisibility());

        // Each poster shows for its showTime (8 s); the third entry is a video, resolved to its stream.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue(saver.currentScreen.getImgUrl().endsWith("/img/saver_2.png"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(2, saver.currentScreen.getType());
        assertTrue(TestDevice.await(() -> saver.currentUrl).endsWith(".mp4"));

        saver.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(saver.isFinishing());
        saver.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(saver.isFinishing());
    }

    @Test
    public void screenServiceOpensTheScreensaverOnItsBroadcastUnlessOff() {
        Robolectric.buildService(ScreenService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent("com.duokan.screensaver.begin"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScreenSaverActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull("one screensaver for one broadcast", shadowOf(app).getNextStartedActivity());

        PrefsUtil.putString("screenSaver_set", "关闭");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theLockScreenIsBackOnceScreenServiceEnds() {
        Robolectric.buildService(ScreenService.class).create().destroy();
        KeyguardManager.KeyguardLock lock = ((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("test");
        assertTrue(((ShadowKeyguardManager.ShadowKeyguardLock) Shadow.extract(lock)).isEnabled());
    }
}
