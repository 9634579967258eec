package com.zenroro.tuidan.activity;

import static com.zenroro.tuidan.activity.PlayActivityTest.LIVE;
import static com.zenroro.tuidan.activity.PlayActivityTest.PAGE;
import static com.zenroro.tuidan.activity.PlayActivityTest.media;
import static com.zenroro.tuidan.activity.PlayActivityTest.open;
import static com.zenroro.tuidan.activity.PlayActivityTest.panel;
import static com.zenroro.tuidan.activity.PlayActivityTest.plays;
import static com.zenroro.tuidan.activity.PlayActivityTest.progress;
import static com.zenroro.tuidan.activity.PlayActivityTest.push;
import static com.zenroro.tuidan.activity.PlayActivityTest.toast;
import static com.zenroro.tuidan.activity.PlayerHost.press;
import static com.zenroro.tuidan.activity.PlayerHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;

import com.common.dev.player.Media.VideoView;
import com.common.dev.prefs.SettingsPrefs;
import com.common.dev.util.AppUtils;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.greendao.GreenDaoUtils;
import com.zenroro.tuidan.play.PlayActivity;
import com.zenroro.tuidan.play.TimeFormatter;
import com.zenroro.tuidan.play.source.SourceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The rules the push player's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerHost.ShadowPlayerSurface.class)
public class PlayRulesTest {

    @Before
    public void setUp() {
        PlayerHost.start(600_000);
        media(600_000, 0, url -> false);
        PlayActivityTest.fresh();
    }

    @After
    public void tearDown() {
        PlayerHost.end();
    }

    @Test
    public void eachSourceTypeHasItsCardAndTypeEightPlaysAsTheFirst() {
        media(600_000, 5_000, url -> false);
        open(push(PAGE).putExtra("source_test_plat", 1));
        waitFor("souhu card", () -> panel().startsWith("搜狐|"));
        assertFalse(SourceManager.isSupported(8));
        PlayActivity acfun = open(push(PAGE).putExtra("source_test_plat", 8));
        waitFor("first card", () -> panel().startsWith("孔雀推屏|"));
        waitFor("playback", () -> plays(acfun, "http://api.example/media/v105_1_q1.mp4"));
    }

    @Test
    public void okWhileLoadingKeepsTheCardAndThePlayer() {
        media(600_000, 5_000, url -> false);
        PlayActivity activity = open(push(PAGE));
        waitFor("loading card", () -> panel().startsWith("孔雀推屏|"));
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(panel().startsWith("孔雀推屏|"));
        assertFalse(activity.isFinishing());
        waitFor("playback", () -> plays(activity, "http://api.example/media/v105_1_q1.mp4"));
    }

    @Test
    public void theQualityChosenLastPlaysFirstElseTheLowest() {
        Context context = RuntimeEnvironment.getApplication();
        SettingsPrefs.setVodQuality(context, 2);
        assertEquals("http://api.example/media/v105_2_q2.mp4", TimeFormatter.findProgram("http://api.example/play/v105_2").url);
        SettingsPrefs.setVodQuality(context, 5);
        assertEquals("http://api.example/media/v105_2_q1.mp4", TimeFormatter.findProgram("http://api.example/play/v105_2").url);
        assertNull(TimeFormatter.findProgram("http://api.example/play/none_1"));
    }

    @Test
    public void theEndOfAnEpisodePlaysTheNextAndAfterTheLastTheEndTextShowsAndThePlayerCloses() {
        media(5_000, 0, url -> false);
        PlayActivity activity = open(push("http://api.example/play/v106_1"));
        waitFor("next episode", () -> plays(activity, "http://api.example/media/v106_2_q1.mp4"));
        waitFor("closed", activity::isFinishing);
        assertEquals("已播放完毕|", toast());
    }

    @Test
    public void thePlayIsRecordedOnceAMinuteOfServerTime() {
        PlayActivity activity = open(push(PAGE));
        waitFor("recorded", () -> progress("v105_1") >= 0);
        serverTimeAhead(61_000);
        waitFor("written", () -> GreenDaoUtils.getVodRecord("v105_1", 2).duration == 600_000);
        long first = progress("v105_1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        serverTimeAhead(111_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(first, progress("v105_1"));
        serverTimeAhead(123_000);
        waitFor("written again", () -> progress("v105_1") >= first + 30_000);
        assertTrue(((VideoView) activity.findViewById(R.id.play_video)).isPlaying());
    }

    private static void serverTimeAhead(long ms) {
        AppUtils.getSp(RuntimeEnvironment.getApplication(), "extra").edit().putLong("deltaTime", ms).commit();
    }

    @Test
    public void aShiftedStreamThatDoesNotStartFallsBackToLive() {
        media(600_000, 0, url -> url.contains("starttime="));
        PlayActivity activity = open(PlayActivityTest.live(10001));
        waitFor("live", () -> plays(activity, LIVE));
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        waitFor("shift asked", () -> PlayActivityTest.opened.get(PlayActivityTest.opened.size() - 1).startsWith(LIVE + "?starttime="));
        waitFor("live again", () -> plays(activity, LIVE));
        assertEquals("时移失败|", toast());
        assertFalse(activity.findViewById(R.id.sy_flag_view).isShown());
    }
}
