package com.zenroro.tuidan.activity;

import static com.zenroro.tuidan.activity.PlayerHost.play;
import static com.zenroro.tuidan.activity.PlayerHost.press;
import static com.zenroro.tuidan.activity.PlayerHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.common.dev.prefs.SettingsPrefs;
import com.common.dev.widget.CustomToast;
import com.zenroro.tuidan.R;

import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerHost.ShadowPlayerSurface.class)
public class PushPlayerActivityTest {

    @Before
    public void setUp() {
        PlayerHost.start(600_000);
    }

    @After
    public void tearDown() {
        PlayerHost.end();
    }

    @Test
    public void pushedListPlaysOnTheDetailsPage() {
        Intent intent = new Intent("com.zenroro.tuidan.action.PUSH.LIST").putExtra("push_link", "v112");
        // other apps send it
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.exported);
        DetailsActivity activity = play(intent);
        assertEquals(1, activity.currentPlayIndex);
        assertEquals("《开心周末》", ((TextView) activity.findViewById(R.id.details_tv_subtitle)).getText().toString());
    }

    @Test
    public void pushPlayerFallsBackFromThePreferredQualityAndMovesOnAfterAnError() throws Exception {
        // the site offers qualities 1 and 2: a preferred 3 falls back to 2 (order 3, 4, 2, 1)
        SettingsPrefs.setVodQuality(RuntimeEnvironment.getApplication(), 3);
        ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(600_000, 0);
        failing.scheduleErrorAtOffset(3_000, 1, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api.example/media/v105_1_q2.mp4"), failing);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushPlayerActivity.class)
                .putExtra("uri", "http://api.example/play/v105_1");
        assertTrue("other apps start it", RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).exported);
        PushPlayerActivity activity = Robolectric.buildActivity(PushPlayerActivity.class, intent).setup().get();
        waitFor("playback", () -> activity.videoView != null && activity.videoView.isPlaying());
        assertEquals(2, activity.currentItem.quality);

        waitFor("next entry", () -> activity.currentItem.quality == 1 && activity.videoView.isPlaying());
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(activity.detailsController.isShowing());
    }

    @Test
    public void pushPlayerGivesUpOnceEveryEntryFailed() {
        ReflectionHelpers.setStaticField(CustomToast.class, "toastRef", null);
        // q2 plays first and fails at 3 s; q1 goes on from there and fails at 6 s
        for (int quality = 1; quality <= 2; quality++) {
            ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(600_000, 0);
            failing.scheduleErrorAtOffset(quality == 2 ? 3_000 : 6_000, 1, 0);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api.example/media/v105_1_q" + quality + ".mp4"), failing);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushPlayerActivity.class)
                .putExtra("uri", "http://api.example/play/v105_1");
        Robolectric.buildActivity(PushPlayerActivity.class, intent).setup();
        waitFor("the failure toast", () -> PlayActivityTest.toast().contains("播放失败"));
    }

    @Test
    public void anAddressThatFailsAgainOnItsReopenIsGivenUp() {
        PushPlayerActivity activity = Robolectric.buildActivity(PushPlayerActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), PushPlayerActivity.class).putExtra("uri", "http://api.example/play/v105_1")).setup().get();
        waitFor("playback", () -> activity.videoView != null && activity.videoView.isPlaying());
        // from here the network is gone: the reopen does not prepare, and the I/O error comes again
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 60_000));
        Object player = ReflectionHelpers.getField(ReflectionHelpers.getField(activity.videoView, "surfaceView"), "player");
        ShadowMediaPlayer media = shadowOf((MediaPlayer) ReflectionHelpers.getField(player, "mediaPlayer"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        media.invokeErrorListener(1, -1004);
        waitFor("the reopen", () -> media.getState() == ShadowMediaPlayer.State.PREPARING);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        media.invokeErrorListener(1, -1004);
        waitFor("the next entry", () -> activity.currentItem.quality == 1);
    }

    @Test
    public void anAddressThePlayerCannotOpenGoesOnToTheNext() {
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://api.example/media/v105_1_q2.mp4"), new IOException("no such file"));
        PushPlayerActivity activity = Robolectric.buildActivity(PushPlayerActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), PushPlayerActivity.class).putExtra("uri", "http://api.example/play/v105_1")).setup().get();
        waitFor("the next entry", () -> activity.currentItem.quality == 1 && activity.videoView.isPlaying());
    }

    @Test
    public void keysBeforeThePlayerIsReadyDoNotCrashIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushPlayerActivity.class)
                .putExtra("uri", "http://api.example/play/v105_1");
        PushPlayerActivity activity = Robolectric.buildActivity(PushPlayerActivity.class, intent).create().get();
        assertNull(activity.videoView);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    }
}
