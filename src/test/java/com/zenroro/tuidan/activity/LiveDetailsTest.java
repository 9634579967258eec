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
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.common.dev.TestDevice;
import com.common.dev.base.UserPrefs;
import com.common.dev.http.HttpHelper;
import com.common.dev.player.model.LiveSubscribe;
import com.common.dev.player.model.RecodeDatabase;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.recordfav.Mine;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerHost.ShadowPlayerSurface.class)
public class LiveDetailsTest {
    @Rule
    public TestName name = new TestName();
    /** A user (local records, server account) of this test's own. */
    private static String token;

    @Before
    public void setUp() {
        PlayerHost.start(600_000);
        token = TestDevice.signUp("live-" + name.getMethodName());
        UserPrefs.setUserVDanToken(token);
        UserPrefs.setUserJson("{\"userid\":\"" + token + "\",\"name\":\"live\"}");
    }

    @After
    public void tearDown() {
        PlayerHost.end();
    }

    /** Ticks the given channels on or off in the subscriptions editor with the D-pad, then leaves it. */
    private static void editSubscriptions(DetailsActivity activity, int... positions) {
        // up from the picture: a key the page leaves to the focus search reaches 订阅
        activity.videoFrame.requestFocus();
        if (!activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP))) {
            activity.videoFrame.focusSearch(View.FOCUS_UP).requestFocus();
        }
        assertTrue(activity.findViewById(R.id.layout_subscribe).isFocused());
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.inSubscribePage);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.subscribe_list);
        waitFor("a channel focused", () -> grid.getFocusedChild() != null);
        for (int position : positions) {
            grid.findViewHolderForAdapterPosition(position).itemView.requestFocus();
            press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        }
        press(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(activity.inSubscribePage);
    }

    private static TreeSet<Integer> set(Integer... indexes) {
        return new TreeSet<>(java.util.Arrays.asList(indexes));
    }

    private static TreeSet<Integer> stored() {
        TreeSet<Integer> indexes = new TreeSet<>();
        List<?> rows = RecodeDatabase.getInstance(RuntimeEnvironment.getApplication()).queryVdanRecords("v103");
        for (Object row : rows != null ? rows : java.util.Collections.emptyList()) {
            indexes.add(((LiveSubscribe) row).index);
        }
        return indexes;
    }

    /** The server's live subscriptions of list v103. */
    private static TreeSet<Integer> posted() {
        String list = HttpHelper.post("http://api.videohub.example/vdanapi/mylivelist",
                java.util.Collections.singletonList(new org.apache.http.message.BasicNameValuePair("token", token)));
        try {
            TreeSet<Integer> indexes = new TreeSet<>();
            org.json.JSONArray data = new JSONObject(list).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                if ("v103".equals(data.getJSONObject(i).getString("vdId"))) {
                    indexes.add(data.getJSONObject(i).getInt("index"));
                }
            }
            return indexes;
        } catch (org.json.JSONException e) {
            throw new AssertionError(list, e);
        }
    }

    @Test
    public void subscriptionsEditorSavesAndPostsOnlyTheChanges() {
        DetailsActivity activity = play("v103", "1");
        waitFor("subscribe button", () -> activity.findViewById(R.id.layout_subscribe).getVisibility() == View.VISIBLE);
        editSubscriptions(activity, 0, 2);
        waitFor("saved", () -> stored().equals(set(1, 3)));
        waitFor("posted", () -> posted().equals(set(1, 3)));

        editSubscriptions(activity, 0, 1);
        waitFor("saved", () -> stored().equals(set(2, 3)));
        waitFor("posted", () -> posted().equals(set(2, 3)));
    }

    @Test
    public void aSubscriptionTheServerRefusedIsNotKeptAsSent() {
        DetailsActivity activity = play("v103", "1");
        waitFor("subscribe button", () -> activity.findViewById(R.id.layout_subscribe).getVisibility() == View.VISIBLE);
        UserPrefs.setUserVDanToken("expired");
        editSubscriptions(activity, 1);
        long until = System.currentTimeMillis() + 3_000;
        waitFor("the refused post", () -> System.currentTimeMillis() >= until);
        assertEquals(set(), stored());
        // ticked again, it goes out with the next change
        UserPrefs.setUserVDanToken(token);
        editSubscriptions(activity, 1);
        waitFor("posted", () -> posted().equals(set(1, 2)));
        waitFor("saved", () -> stored().equals(set(2)));
    }

    /** On a TV (Mine.Tv) a row out of the window can take the focus, as the removed first one did. */
    @Test
    @Config(shadows = Mine.Tv.class)
    public void counterReadsTheFocusedChannelAfterOneIsUnsubscribed() {
        DetailsActivity details = play("v103", "1");
        waitFor("subscribe button", () -> details.findViewById(R.id.layout_subscribe).getVisibility() == View.VISIBLE);
        editSubscriptions(details, 0, 1, 2);
        waitFor("saved", () -> stored().equals(set(1, 2, 3)));

        DetailsActivity activity = play(new Intent("com.zenroro.tuidan.action.Subscribe"));
        activity.findViewById(R.id.btn_edit).requestFocus();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.subscribe_list);
        waitFor("a channel focused", () -> grid.getFocusedChild() != null);
        grid.findViewHolderForAdapterPosition(0).itemView.requestFocus();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        press(activity, KeyEvent.KEYCODE_BACK);
        waitFor("two channels", () -> activity.getEpisodes().size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.info_sets_list);
        int row = list.getChildAdapterPosition(list.getFocusedChild());
        assertTrue(row >= 0);
        assertEquals((row + 1) + " / 2", ((TextView) activity.findViewById(R.id.info_sets_set_count)).getText().toString());
    }

    @Test
    public void subscribedChannelsSwitchOnTheWheelAndPlayBackInTime() {
        DetailsActivity details = play("v103", "1");
        waitFor("subscribe button", () -> details.findViewById(R.id.layout_subscribe).getVisibility() == View.VISIBLE);
        editSubscriptions(details, 0, 1);
        waitFor("saved", () -> stored().equals(set(1, 2)));

        DetailsActivity activity = play(new Intent("com.zenroro.tuidan.action.Subscribe"));
        assertEquals(2, activity.getEpisodes().size());
        assertEquals(1, activity.currentPlayIndex);
        fullscreen(activity);
        // the first fullscreen shows the time-shift bar
        assertTrue(activity.playerController.isCurrentPanel("shift"));
        press(activity, KeyEvent.KEYCODE_BACK);

        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(activity.playerController.isCurrentPanel("wheelEpgController"));
        waitFor("the other channel", () -> activity.currentPlayIndex == 2 && activity.videoView.isPlaying());

        activity.playerController.hideCurrent();
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(activity.playerController.isCurrentPanel("shift"));
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(20_000, activity.timeShiftOffset);
        assertEquals(View.VISIBLE, activity.timeShiftIcon.getVisibility());
        waitFor("shifted stream", () -> activity.shiftKey != null && activity.shiftKey.contains("starttime=")
                && activity.videoView.isPlaying());
        activity.playerController.hideCurrent();
        press(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(0, activity.timeShiftOffset);
        waitFor("live again", () -> !activity.shiftKey.contains("starttime="));
    }
}
