package com.zenroro.tuidan.activity;

import static com.zenroro.tuidan.activity.PlayerHost.play;
import static com.zenroro.tuidan.activity.PlayerHost.press;
import static com.zenroro.tuidan.activity.PlayerHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.common.dev.TestDevice;
import com.common.dev.base.UserPrefs;
import com.common.dev.http.HttpHelper;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.vdanList.VDanListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerHost.ShadowPlayerSurface.class)
public class SidePanelTest {

    @Before
    public void setUp() {
        PlayerHost.start(600_000);
    }

    @After
    public void tearDown() {
        PlayerHost.end();
    }

    private static String text(DetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JSONObject server(String path) {
        try {
            return new JSONObject(HttpHelper.get("http://api.example/vdanapi/" + path));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void statusBarAndSidePanelActOnTheListAndItsAuthor() throws Exception {
        UserPrefs.setUserVDanToken(TestDevice.signUp("side-tester"));
        UserPrefs.setUserJson("{\"userid\":\"u-side\",\"name\":\"side\"}");
        DetailsActivity activity = play("v108", "1");
        waitFor("status", () -> text(activity, R.id.layout_like).matches("喜欢 \\d+"));
        int likes = Integer.parseInt(text(activity, R.id.layout_like).substring(3));
        activity.findViewById(R.id.layout_like).performClick();
        assertEquals("喜欢 " + (likes + 1), text(activity, R.id.layout_like));
        waitFor("like sent", () -> server("vdinfo.action?vdId=v108").optJSONObject("data").optInt("praises") == likes + 1);
        int dislikes = Integer.parseInt(text(activity, R.id.layout_unlike).replaceAll("\\D", ""));
        activity.findViewById(R.id.layout_unlike).performClick();
        waitFor("dislike counted", () -> server("vdinfo.action?vdId=v108").optJSONObject("data").optInt("despise") == dislikes + 1);
        assertEquals(likes + 1, server("vdinfo.action?vdId=v108").optJSONObject("data").optInt("praises"));
        activity.findViewById(R.id.layout_subscribe).performClick();
        waitFor("subscribed", () -> text(activity, R.id.layout_subscribe).startsWith("已订阅"));
        activity.findViewById(R.id.layout_unplay).performClick();
        waitFor("can't-play report", () -> activity.findViewById(R.id.layout_unplay).isSelected());

        // right from the episodes opens the toolbar: collect the episode
        waitFor("episode focused", () -> ((RecyclerView) activity.findViewById(R.id.info_sets_list)).getFocusedChild() != null);
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        activity.findViewById(R.id.vd_main_shouchang).performClick();
        waitFor("collected", () -> text(activity, R.id.vd_main_shouchang).equals("已收藏"));

        // the author's lists: his page, and another list after the confirmation
        activity.findViewById(R.id.vd_main_caijizhe).performClick();
        RecyclerView lists = (RecyclerView) activity.findViewById(R.id.author_r_list);
        waitFor("author's lists", () -> lists.getAdapter() != null && lists.getAdapter().getItemCount() == 6);
        activity.findViewById(R.id.author_head).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(VDanListActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("u1001", page.getStringExtra("vdan_his_user_id"));
        shadowOf(Looper.getMainLooper()).idle();
        lists.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(activity.channelDialog.isShowing());
        activity.channelDialog.findViewById(R.id.tuidan_confirm).performClick();
        waitFor("the other list", () -> activity.channelInfo != null && !"v108".equals(activity.channelInfo.vdId)
                && activity.videoView.isPlaying());
    }

    @Test
    public void subscribingLoggedOutShowsTheLoginNotice() {
        DetailsActivity activity = play("v105", "1");
        assertTrue(activity.findViewById(R.id.layout_subscribe).isShown());
        activity.findViewById(R.id.layout_subscribe).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == activity.popupWindow && activity.popupWindow.isShowing());
    }
}
