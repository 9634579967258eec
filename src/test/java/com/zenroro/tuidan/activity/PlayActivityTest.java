package com.zenroro.tuidan.activity;

import static com.zenroro.tuidan.activity.PlayerHost.press;
import static com.zenroro.tuidan.activity.PlayerHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.dev.player.Media.VideoView;
import com.common.dev.widget.CustomToast;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.greendao.GreenDaoUtils;
import com.zenroro.tuidan.greendao.VodRecord;
import com.zenroro.tuidan.home.DemoActivity;
import com.zenroro.tuidan.home.RecordActivity;
import com.zenroro.tuidan.play.PlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** The push player's jobs, each started by the intent that opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerHost.ShadowPlayerSurface.class)
public class PlayActivityTest {

    static final String PAGE = "http://api.example/play/v105_1";
    static final String LIVE = "http://api.example/media/live_10001.mp4";
    /** The media addresses that the player opened, oldest first. */
    static final List<String> opened = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        PlayerHost.start(600_000);
        media(600_000, 0, url -> false);
        fresh();
    }

    /** What the app keeps for the process (the history, the first live tips, the toast dialog) as a new install has it. */
    static void fresh() {
        ReflectionHelpers.setStaticField(CustomToast.class, "toastRef", null);
        List<VodRecord> history = GreenDaoUtils.getAllVodRecordByType(2);
        for (int i = 0; history != null && i < history.size(); i++) {
            GreenDaoUtils.deleteSingleVodRecord(history.get(i).uuid, 2);
        }
        PlayActivity.epgTipShown = true;
        PlayActivity.isNewPush = false;
    }

    @After
    public void tearDown() {
        PlayerHost.end();
    }

    /** Every medium lasts durationMs and prepares in prepareMs; those that stall never prepare in time. */
    static void media(int durationMs, int prepareMs, Predicate<String> stall) {
        opened.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String url = ReflectionHelpers.getField(source, "dataSource");
            opened.add(url);
            return new ShadowMediaPlayer.MediaInfo(durationMs, stall.test(url) ? 60_000 : prepareMs);
        });
    }

    static boolean plays(Activity activity, Predicate<String> url) {
        VideoView video = activity.findViewById(R.id.play_video);
        return !opened.isEmpty() && url.test(opened.get(opened.size() - 1)) && video.isPlaying();
    }

    static boolean plays(Activity activity, String url) {
        return plays(activity, url::equals);
    }

    static Intent push(String link) {
        return new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("source_link", link);
    }

    static Intent live(int vid) {
        return new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
                .putExtra("is_live", true).putExtra("live_cid", 0).putExtra("live_vid", vid);
    }

    static PlayActivity open(Intent intent) {
        return Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
    }

    /** The texts of the shown panel, "" when none shows. */
    static String panel() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? texts(popup.getContentView()) : "";
    }

    /** How far the history row of this list says it was watched; -1 without a row. */
    static long progress(String uuid) {
        VodRecord record = GreenDaoUtils.getVodRecord(uuid, 2);
        return record == null ? -1 : record.progress;
    }

    /** The text of the toast shown in this test, though it may have timed out since: a drawn frame moves the clock. */
    static String toast() {
        WeakReference<Dialog> toast = ReflectionHelpers.getStaticField(CustomToast.class, "toastRef");
        Dialog dialog = toast == null ? null : toast.get();
        return dialog == null || !ShadowDialog.getShownDialogs().contains(dialog) ? "" : texts(dialog.getWindow().getDecorView());
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** OK on the shown panel's row with this text. */
    static void pick(Activity activity, String text) {
        ArrayList<View> rows = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(rows, text, View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).requestFocus();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    @Test
    public void vodShowsTheSitesCardThenPlaysAndItsMenuSeekAndBackWork() {
        media(600_000, 2_000, url -> false);
        PlayActivity activity = open(push(PAGE));
        waitFor("loading card", () -> panel().startsWith("孔雀推屏|"));
        waitFor("playback", () -> plays(activity, "http://api.example/media/v105_1_q1.mp4"));
        assertEquals("", panel());

        // MENU: the settings, on the quality that plays; another quality replays the episode in it
        press(activity, KeyEvent.KEYCODE_MENU);
        assertTrue(panel(), panel().startsWith("选集|清晰度|标清|高清|解码方式|画面比例|"));
        pick(activity, "高清");
        waitFor("the other quality", () -> plays(activity, "http://api.example/media/v105_1_q2.mp4"));
        press(activity, KeyEvent.KEYCODE_BACK);
        // DOWN: the episodes, on the one that plays; another one plays
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(panel(), panel().startsWith("选集|1 第1部|2 第2部|3 第3部|清晰度|"));
        pick(activity, "3 第3部");
        waitFor("episode 3", () -> plays(activity, url -> url.startsWith("http://api.example/media/v105_3_q")));

        // RIGHT opens the seek bar, the next RIGHT moves 10 s on once the key rests
        VideoView video = activity.findViewById(R.id.play_video);
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(panel(), panel().startsWith("播放中|10:00|"));
        long before = video.getPosition();
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor("seek", () -> video.getPosition() >= before + 10_000);
        press(activity, KeyEvent.KEYCODE_BACK);

        // BACK twice leaves, with the hint between
        press(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(activity.isFinishing());
        assertEquals("再按一次返回键退出播放|", toast());
        press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondPushToTheRunningPlayerPlaysTheNewAddress() {
        ActivityController<PlayActivity> player = Robolectric.buildActivity(PlayActivity.class, push(PAGE)).setup();
        waitFor("first", () -> plays(player.get(), "http://api.example/media/v105_1_q1.mp4"));
        player.newIntent(push("http://api.example/play/v106_2"));
        waitFor("second", () -> plays(player.get(), "http://api.example/media/v106_2_q1.mp4"));
        assertFalse(player.get().isFinishing());
    }

    @Test
    public void aNextBroadcastDuringOnDemandPlayLeavesItPlaying() {
        PlayActivity activity = open(push(PAGE));
        waitFor("playback", () -> plays(activity, "http://api.example/media/v105_1_q1.mp4"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.zenroro.tuidan.ACTION.PLAY.NEXT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(plays(activity, "http://api.example/media/v105_1_q1.mp4"));
    }

    @Test
    public void liveShowsTheChannelItsListAndGuideSwitchesChannelsAndShiftsTime() {
        PlayActivity activity = open(live(10001));
        waitFor("live", () -> plays(activity, LIVE));
        View tips = activity.findViewById(R.id.epg_tips);
        assertTrue(tips.isShown());
        // OK: the channel list, on the channel that plays; another one plays with its guide
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("频道列表|1 新闻频道|2 财经频道|3 体育频道|4 电影频道|5 少儿频道|", panel());
        pick(activity, "2 财经频道");
        waitFor("channel 2", () -> plays(activity, "http://api.example/media/live_10002.mp4"));
        assertTrue(panel(), panel().matches("2 财经频道\\|正在播放 .*\\|下一个 .*\\|"));
        // UP: the channel above
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        waitFor("channel 1", () -> plays(activity, LIVE) && panel().startsWith("1 新闻频道|"));
        // LEFT twice: a minute back once the key rests; BACK: live again
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(panel(), panel().startsWith("时移|"));
        waitFor("shifted", () -> plays(activity, url -> url.startsWith(LIVE + "?starttime=")));
        assertTrue(activity.findViewById(R.id.sy_flag_view).isShown());
        press(activity, KeyEvent.KEYCODE_BACK);
        waitFor("live again", () -> plays(activity, LIVE));
        assertFalse(activity.findViewById(R.id.sy_flag_view).isShown());
    }

    @Test
    public void historyListsTheVodPlayAndOkReplaysItFromItsPosition() {
        ActivityController<PlayActivity> player = Robolectric.buildActivity(PlayActivity.class, push(PAGE)).setup();
        VideoView video = player.get().findViewById(R.id.play_video);
        waitFor("playback", () -> plays(player.get(), "http://api.example/media/v105_1_q1.mp4"));
        video.seekTo(200_000);
        waitFor("record", () -> progress("v105_1") >= 200_000);
        player.pause().stop().destroy();

        RecordActivity history = Robolectric.buildActivity(RecordActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.recycler_record);
        waitFor("rows", () -> rows.getChildCount() > 0);
        assertTrue(texts(rows.getChildAt(0)), texts(rows.getChildAt(0)).matches("中国电影\\|第1集 / 共3集\\|观看至 03:2.* / 10:00\\|"));
        press(history, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent replay = shadowOf(history).getNextStartedActivity();
        assertEquals(new ComponentName(history, PlayActivity.class), replay.getComponent());
        PlayActivity again = open(replay);
        waitFor("resumed", () -> plays(again, "http://api.example/media/v105_1_q1.mp4")
                && ((VideoView) again.findViewById(R.id.play_video)).getPosition() >= 200_000);
    }

    @Test
    public void aPositionTooNearTheEndPlaysFromTheStart() {
        PlayActivity activity = open(push(PAGE).putExtra("seek_position", 590_000L));
        waitFor("playback", () -> plays(activity, "http://api.example/media/v105_1_q1.mp4"));
        assertEquals("", panel());
    }

    @Test
    public void theScreenMaySleepWhileThePlayerIsPaused() {
        ActivityController<PlayActivity> player = Robolectric.buildActivity(PlayActivity.class, push(PAGE)).setup();
        // the address is opened within the test, so no open is left to run into the next one
        waitFor("playback", () -> plays(player.get(), "http://api.example/media/v105_1_q1.mp4"));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        player.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        player.resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void demoIsRegisteredAndFinishesAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemoActivity.class);
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        assertTrue(Robolectric.buildActivity(DemoActivity.class, intent).create().get().isFinishing());
    }
}
