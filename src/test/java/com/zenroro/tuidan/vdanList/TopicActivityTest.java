package com.zenroro.tuidan.vdanList;

import static com.zenroro.tuidan.vdanList.Lists.login;
import static com.zenroro.tuidan.vdanList.Lists.open;
import static com.zenroro.tuidan.vdanList.Lists.screen;
import static com.zenroro.tuidan.vdanList.Lists.started;
import static com.zenroro.tuidan.vdanList.Lists.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.common.dev.http.HttpHelper;
import com.common.dev.player.model.RecordItem;
import com.common.dev.prefs.PrefsUtil;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.home.service.HomeDataManager;
import com.zenroro.tuidan.recordfav.ui.activity.RecordFavActivity;
import com.zenroro.tuidan.vdanList.dialog.LoginNoticeDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    private static String text(TopicActivity t, int id) {
        return ((TextView) t.findViewById(id)).getText().toString();
    }

    private static List<String> vdIds(TopicActivity t) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < t.adapter.getCount(); i++) {
            ids.add(((RecordItem) t.adapter.getItem(i)).vdid);
        }
        return ids;
    }

    private static List<String> served(String url) throws Exception {
        JSONArray data = new JSONObject(HttpHelper.get(url)).getJSONArray("data");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            ids.add(data.getJSONObject(i).getString("vdId"));
        }
        return ids;
    }

    private static boolean subscribedOnServer(String token, String topicId) throws Exception {
        return new JSONObject(HttpHelper.get("http://api.service.example/vdanapi/topicstatus.action?topicId=" + topicId
                + "&token=" + token)).getJSONObject("data").getBoolean("orderStatus");
    }

    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void topicVideosWithSubscribeAndUnsubscribe() throws Exception {
        String token = login();
        TopicActivity t = open(TopicActivity.class, "extar_type", 2, "vdan_topic_id", "t202");
        // The page's own status read (topicstatus) comes back before the button is used.
        android.graphics.drawable.Drawable inflated = t.orderButton.getBackground();
        until(() -> t.adapter.getCount() > 0 && t.orderButton.getBackground() != inflated);
        assertEquals(List.of("v108", "v109", "v110"), vdIds(t));
        assertEquals("追剧时间  3部", text(t, R.id.title));
        assertEquals("好剧连着看", text(t, R.id.desc));
        assertEquals(View.VISIBLE, t.descView.getVisibility());
        assertEquals(View.VISIBLE, t.orderButton.getVisibility());

        t.orderButton.performClick();
        until(() -> t.subscribed);
        assertEquals(R.mipmap.ic_p_yidingyue, background(t.orderButton));
        assertTrue(subscribedOnServer(token, "t202"));
        // The page opened again reads its state from topicstatus (an https address).
        TopicActivity again = open(TopicActivity.class, "extar_type", 2, "vdan_topic_id", "t202");
        until(() -> again.subscribed);
        assertTrue(again.subscribed);
        t.orderButton.performClick();
        until(() -> !t.subscribed);
        assertEquals(R.mipmap.ic_p_dingyue, background(t.orderButton));
        assertFalse(subscribedOnServer(token, "t202"));

        t.gridView.performItemClick(Lists.child(t.gridView, 2), 2, 2);
        Intent details = started();
        assertEquals("v110", details.getStringExtra("vdid"));
    }

    @Test
    public void subscribingLoggedOutShowsTheLoginNoticeWhichOpensTheLogin() throws Exception {
        TopicActivity t = open(TopicActivity.class, "extar_type", 2, "vdan_topic_id", "t201");
        until(() -> t.adapter.getCount() > 0);
        t.orderButton.performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof LoginNoticeDialog);
        assertTrue(notice.isShowing());
        assertFalse(t.subscribed);

        notice.findViewById(R.id.btn_login).performClick();
        Intent login = started();
        assertEquals(RecordFavActivity.class.getName(), screen(login));
        assertTrue(login.getBooleanExtra("finish_after_login", false));
        assertFalse(notice.isShowing());
    }

    @Test
    public void hotNewToggleStartsHotWithTheHomeRecommendations() throws Exception {
        stubserver.StubServer.start();
        HomeDataManager home = HomeDataManager.getInstance();
        home.reload();
        until(home::isLoaded);
        List<String> recommended = new ArrayList<>();
        for (Object item : home.getRecommendList()) {
            if (!((RecordItem) item).isAppDownload) {
                recommended.add(((RecordItem) item).vdid);
            }
        }
        assertTrue(recommended.size() < home.getRecommendList().size());

        TopicActivity t = open(TopicActivity.class, "extar_type", 0, "vdan_list_title", "推荐");
        until(() -> t.adapter.getCount() > 0);
        assertEquals(View.VISIBLE, t.hotButton.getVisibility());
        assertEquals(View.GONE, t.orderButton.getVisibility());
        List<String> hot = new ArrayList<>(recommended);
        hot.addAll(served("http://api.service.example/vdanapi/vdlist.action?sort=1&pageNo=1"));
        assertEquals(hot, vdIds(t));
        assertEquals("推荐 | 25部", text(t, R.id.title));

        t.newButton.performClick();
        until(() -> t.adapter.getCount() > 0);
        assertEquals(served("http://api.service.example/vdanapi/vdlist.action?sort=4&pageNo=1"), vdIds(t));
        t.hotButton.performClick();
        until(() -> t.adapter.getCount() > 0);
        assertEquals(hot, vdIds(t));
    }

    @Test
    public void mySubscriptionsAskForLoginThenLoadAfterIt() throws Exception {
        stubserver.StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class)
                .putExtra("extar_type", 1).putExtra("vdan_list_title", "我的订阅");
        ActivityController<TopicActivity> screen = Robolectric.buildActivity(TopicActivity.class, intent).setup();
        TopicActivity t = screen.get();
        View overlay = t.findViewById(R.id.v_dan_list_support_layout);
        until(() -> overlay.getVisibility() == View.VISIBLE);
        assertEquals("您还没有登录", text(t, R.id.txt_notice1));
        assertEquals(View.INVISIBLE, t.gridView.getVisibility());

        t.findViewById(R.id.login_btn).performClick();
        Intent login = started();
        assertEquals(RecordFavActivity.class.getName(), screen(login));
        assertTrue(login.getBooleanExtra("finish_after_login", false));
        login();
        screen.pause().resume();
        until(() -> t.adapter.getCount() > 0);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertEquals(List.of("v105", "v111", "v120"), vdIds(t));
    }

    @Test
    public void firstUseTipTakesTheKeysUntilDismissedForGood() throws Exception {
        TopicActivity t = open(TopicActivity.class, "extar_type", 2, "vdan_topic_id", "t201");
        until(() -> t.okButton != null);
        assertTrue(t.okButton.isShown());
        assertTrue(t.okButton.isFocused());
        t.showFirstUseTip();
        t.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(t.okButton.isFocused());

        t.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(t.okButton.isShown());
        assertFalse(t.isFinishing());
        assertFalse(PrefsUtil.getBoolean("home_first_use", true));
        assertNotNull(t.gridView.findFocus());
    }
}
