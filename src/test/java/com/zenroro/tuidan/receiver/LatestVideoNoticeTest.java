package com.zenroro.tuidan.receiver;

import static com.common.dev.TestDevice.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zenroro.tuidan.R;
import com.zenroro.tuidan.activity.DetailsActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The latest-video notice: opened 10 s after a broadcast while the app is not running. */
@RunWith(RobolectricTestRunner.class)
public class LatestVideoNoticeTest {
    private Application app;

    @Before
    public void setUp() {
        stubserver.StubServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    private AppAweakActivity notice() throws InterruptedException {
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        new ApplicationReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AppAweakActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        AppAweakActivity notice = Robolectric.buildActivity(AppAweakActivity.class, open).setup().get();
        pump(5 * 4, () -> notice.videoInfo != null && !notice.transitioning);
        return notice;
    }

    @Test
    public void showsTheLatestListAndOkOpensIt() throws Exception {
        AppAweakActivity notice = notice();
        assertTrue(notice.messageView.getText().toString().startsWith(notice.videoInfo.title));
        assertEquals(app.getString(R.string.ok_play), notice.noticeView.getText().toString());
        notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent details = shadowOf(notice).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(notice.videoInfo.vdId, details.getStringExtra("vdid"));
        assertTrue(notice.isFinishing());
    }

    @Test
    public void aTapOpensTheDetailsOnce() throws Exception {
        AppAweakActivity notice = notice();
        notice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        notice.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(DetailsActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(notice).getNextStartedActivity());
    }

    @Test
    public void closesItselfAfterTenSeconds() throws Exception {
        AppAweakActivity notice = notice();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(notice.isFinishing());
        pump(8 * 4, notice::isFinishing);
        assertTrue(notice.isFinishing());
    }
}
