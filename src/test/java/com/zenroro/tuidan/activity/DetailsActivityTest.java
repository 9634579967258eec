package com.zenroro.tuidan.activity;

import static com.zenroro.tuidan.activity.PlayerHost.fullscreen;
import static com.zenroro.tuidan.activity.PlayerHost.play;
import static com.zenroro.tuidan.activity.PlayerHost.press;
import static com.zenroro.tuidan.activity.PlayerHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.dev.base.UserPrefs;
import com.common.dev.player.model.RecodeDatabase;
import com.zenroro.tuidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerHost.ShadowPlayerSurface.class)
public class DetailsActivityTest {

    @Before
    public void setUp() {
        PlayerHost.start(600_000);
    }

    @After
    public void tearDown() {
        PlayerHost.end();
    }

    @Test
    public void detailsShowsTheListAndPlaysTheEpisodeFullscreen() {
        DetailsActivity activity = play("v105", "2");
        assertEquals(2, activity.currentPlayIndex);
        assertEquals("《中国电影》", ((TextView) activity.findViewById(R.id.details_tv_subtitle)).getText().toString());
        RecyclerView sets = (RecyclerView) activity.findViewById(R.id.info_sets_list);
        assertEquals(3, sets.getAdapter().getItemCount());
        waitFor("status", () -> ((TextView) activity.findViewById(R.id.layout_like)).getText().toString().matches("喜欢 \\d+"));

        View page = (View) activity.videoFrame.getParent();
        assertTrue("the small window fits the screen", activity.videoFrame.getBottom() <= page.getHeight());
        activity.videoView.seekTo(100_000);
        waitFor("seek", () -> activity.videoView.getPosition() >= 100_000);
        fullscreen(activity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.videoFrame.getLayoutParams().width);
        // the picture is fitted again after the resize, and playback goes on where it was
        long until = SystemClock.uptimeMillis() + 500;
        waitFor("the resize", () -> SystemClock.uptimeMillis() >= until);
        assertTrue(activity.videoView.getPosition() >= 100_000);
        press(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(activity.fullscreen);
        assertTrue("and fits again", activity.videoFrame.getLayoutParams().height + ((ViewGroup.MarginLayoutParams)
                activity.videoFrame.getLayoutParams()).topMargin <= page.getHeight());
    }

    private static View panel(DetailsActivity activity) {
        return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void seekPanelPausesAndStepsFasterWhileHeldAndSeeksAfterTheLastMove() {
        DetailsActivity activity = play("v105", "1");
        fullscreen(activity);
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(activity.playerController.isCurrentPanel("seek"));
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor("pause", () -> !activity.videoView.isPlaying());
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor("play", () -> activity.videoView.isPlaying());

        long start = activity.videoView.getPosition();
        View root = panel(activity);
        for (int repeat = 0; repeat < 6; repeat++) {
            root.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, repeat));
        }
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(activity.videoView.getPosition() < start + 20_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // 20 + 20 + 20, then 4, 5 and 6 steps of 20 s
        waitFor("seek", () -> Math.abs(activity.videoView.getPosition() - start - 360_000) < 2_000);
    }

    @Test
    public void episodeListPlaysTheChosenEpisodeWithTheLoadingCard() {
        DetailsActivity activity = play("v105", "1");
        fullscreen(activity);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(activity.playerController.isCurrentPanel("select"));
        RecyclerView list = (RecyclerView) panel(activity).findViewById(R.id.info_sets_list);
        waitFor("current episode focused", () -> list.getFocusedChild() != null);
        assertEquals(0, list.getChildAdapterPosition(list.getFocusedChild()));
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(3, activity.currentPlayIndex);
        assertTrue(activity.playerController.isCurrentPanel("loading"));
        activity.sendBroadcast(new Intent("com.tuidan.action.Speed_Changed_BROADCAST").putExtra("SPEED", 1536));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.50 MB/S", ((TextView) panel(activity).findViewById(R.id.txt_network_speed)).getText().toString());
    }

    @Test
    public void settingsPanelAppliesTheQualityASecondAfterTheChange() {
        DetailsActivity activity = play("v105", "1");
        String before = activity.pendingPlayModel.name;
        fullscreen(activity);
        press(activity, KeyEvent.KEYCODE_MENU);
        assertTrue(activity.playerController.isCurrentPanel("setting"));
        RecyclerView rows = (RecyclerView) panel(activity).findViewById(R.id.setting_list);
        waitFor("rows", () -> rows.getFocusedChild() != null);
        TextView quality = (TextView) rows.getChildAt(0).findViewById(R.id.txt_content);
        assertEquals(before, quality.getText().toString());
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        String after = quality.getText().toString();
        assertFalse(before.equals(after));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(before, activity.pendingPlayModel.name);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(after, activity.pendingPlayModel.name);
        waitFor("new quality plays", () -> activity.shiftKey.endsWith("_q" + activity.pendingPlayModel.quality + ".mp4")
                && activity.seekPosition == 0 && activity.videoView.isPlaying());
        // the decoder row: after the switch the episode plays on from where it was
        activity.videoView.seekTo(100_000);
        waitFor("seek", () -> activity.videoView.getPosition() >= 100_000);
        rows.getChildAt(2).requestFocus();
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitFor("playback after the decoder switch", () -> activity.seekPosition == 0 && activity.videoView.isPlaying()
                && activity.videoView.getPosition() >= 100_000);
    }

    @Test
    public void theEndOfAnEpisodePlaysTheNextOneInTheListsOrderAndTheLastOneCloses() {
        PlayerHost.mediaLasts(5_000);
        // a series goes on to the following episode
        DetailsActivity series = play("v110", "1");
        waitFor("next episode", () -> series.currentPlayIndex == 2 && series.videoView.isPlaying());
        waitFor("finish after the last", series::isFinishing);
        // a film list goes on to the one before
        DetailsActivity films = play("v106", "2");
        waitFor("previous episode", () -> films.currentPlayIndex == 1 && films.videoView.isPlaying());
    }

    @Test
    public void historyResumesItsEpisodeWhereItStoppedUnlessAnotherIsAskedFor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("vdid", "v107").putExtra("volumeId", "2");
        ActivityController<DetailsActivity> first = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
        waitFor("playback", () -> first.get().videoView.isPlaying());
        first.get().videoView.seekTo(200_000);
        waitFor("seek", () -> first.get().videoView.getPosition() >= 200_000);
        first.pause().stop().destroy();
        // the history card shows the list's episode count
        assertEquals(3, RecodeDatabase.getInstance(first.get()).queryVodRecode(UserPrefs.getUserId(), "v107", 0).videoCount);

        DetailsActivity resumed = play("v107", null);
        assertEquals(2, resumed.currentPlayIndex);
        waitFor("resume", () -> resumed.videoView.getPosition() >= 200_000);
        DetailsActivity other = play("v107", "3");
        assertEquals(3, other.currentPlayIndex);
        assertTrue(other.videoView.getPosition() < 100_000);
    }
}
