package com.zenroro.tuidan.activity;

import static com.zenroro.tuidan.activity.PlayerHost.play;
import static com.zenroro.tuidan.activity.PlayerHost.press;
import static com.zenroro.tuidan.activity.PlayerHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.common.dev.prefs.SettingsPrefs;
import com.zenroro.tuidan.R;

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
}
