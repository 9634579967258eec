package com.zenroro.tuidan.recordfav;

import static com.zenroro.tuidan.recordfav.Mine.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.dev.base.UserPrefs;
import com.common.dev.http.HttpHelper;
import com.common.dev.player.model.LiveSubscribe;
import com.common.dev.player.model.RecodeDatabase;
import com.common.dev.player.model.RecordItem;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.activity.DetailsActivity;
import com.zenroro.tuidan.recordfav.account.LoginPresenter;
import com.zenroro.tuidan.recordfav.account.TokenCallback;
import com.zenroro.tuidan.recordfav.ui.activity.RecordFavActivity;
import com.zenroro.tuidan.vdanList.adapter.VDanListAdapter;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Mine.Tv.class)
public class RecordFavActivityTest {

    private static final String API = "http://api.service.example/vdanapi/";

    @Before
    public void server() throws Exception {
        StubServer.start();
        freshStart();
        RecodeDatabase db = RecodeDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.removeVodRecode("-1", 0);
        db.removeVodRecode("-1", 1);
    }

    private static RecordFavActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), RecordFavActivity.class);
        RecordFavActivity activity = Robolectric.buildActivity(RecordFavActivity.class, intent).setup().get();
        idle(1000);
        return activity;
    }

    private static RecordFavActivity open(int type) {
        return open(new Intent().putExtra("default_type", type));
    }

    /** Moves the focus onto a tab, as the D-pad does; that opens it. */
    private static void tab(RecordFavActivity hub, int index) {
        RecyclerView list = hub.findViewById(R.id.recy_list);
        list.getChildAt(index).requestFocus();
        idle(600);
    }

    private static void type(RecordFavActivity hub, int id, String text) {
        ((EditText) hub.findViewById(id)).setText(text);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle(200);
    }

    private static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            titles.add(((RecordItem) grid.getItemAtPosition(i)).title);
        }
        return titles;
    }

    private static void longPress(GridView grid, int position) {
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
    }

    private static void press(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle(200);
    }

    private static String sha256(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, digest));
    }

    /** The sign-in service's answer code to a password login made beside the app. */
    private static int login(String user, String secretPassword) throws Exception {
        List<NameValuePair> form = new ArrayList<>();
        form.add(new BasicNameValuePair("userName", user));
        form.add(new BasicNameValuePair("secretPassword", secretPassword));
        return new JSONObject(HttpHelper.post(API + "login.action", form)).getInt("code");
    }

    private static int serverFavourites() throws Exception {
        List<NameValuePair> form = new ArrayList<>();
        form.add(new BasicNameValuePair("token", UserPrefs.getUserVDanToken()));
        return new JSONObject(HttpHelper.post(API + "vdcollects.action", form)).getJSONObject("info").getInt("totalResults");
    }

    @Test
    public void hubShowsTheChosenTabFoldsItsListAndOffersClearingOnMenu() throws Exception {
        record("v101", "看过的推单", 0);
        RecordFavActivity hub = open(1);
        View list = hub.findViewById(R.id.llayout);
        int wide = list.getWidth();
        GridView grid = hub.findViewById(R.id.record_vdan_gridview);
        waitFor("history shown", () -> grid.getCount() == 1);
        assertTrue(texts(hub.getWindow().getDecorView()).containsAll(List.of("推单历史", "按菜单键可清空记录")));
        RecyclerView tabs = hub.findViewById(R.id.recy_list);
        TextView login = tabs.getChildAt(0).findViewById(R.id.title);
        TextView history = tabs.getChildAt(1).findViewById(R.id.title);
        assertTrue("only the chosen tab is enlarged", login.getTextSize() < history.getTextSize());

        key(hub, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue("the tab list folds", list.getWidth() < wide / 4);
        key(hub, KeyEvent.KEYCODE_MENU);
        assertEquals(List.of("选择删除", "全部清空"), dialogTexts());
        key(dialog(), KeyEvent.KEYCODE_DPAD_DOWN);
        assertFalse(dialog().isShowing());
        key(hub, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("left from the first column unfolds it", wide, list.getWidth());
        assertEquals("focus is back on its tab", List.of("历史记录"), texts(hub.getWindow().getDecorView().findFocus()));
        assertTrue(grid.isShown());

        tab(hub, 3);
        assertTrue(texts(hub.getWindow().getDecorView()).contains("登录后可同步收藏"));
        key(hub, KeyEvent.KEYCODE_MENU);
        assertFalse("nothing to clear", dialog().isShowing());
        tab(hub, 2);
        waitFor("my lists need a login", () -> texts(hub.getWindow().getDecorView()).contains("登录后可查看我的推单"));
        tab(hub, 0);
        assertTrue(texts(hub.getWindow().getDecorView()).contains("账号登录"));
    }

    @Test
    public void loginShowsTheUserBroadcastsAndLogoutClearsTheSession() throws Exception {
        RecordFavActivity hub = open(0);
        ImageView qr = hub.findViewById(R.id.qr_code);
        waitFor("QR code for phone login", () -> qr.getDrawable() != null);
        type(hub, R.id.etUser, "amy");
        click(hub.getWindow().getDecorView(), R.id.user_login_post_btn);
        assertTrue(texts(hub.getWindow().getDecorView()).contains("密码不能为空！"));

        type(hub, R.id.etPass, "secret-1");
        click(hub.getWindow().getDecorView(), R.id.user_login_post_btn);
        waitFor("signed in", () -> texts(hub.getWindow().getDecorView()).contains("退出登录"));
        assertTrue(UserPrefs.isLoggedIn());
        assertTrue(texts(hub.getWindow().getDecorView()).containsAll(List.of("用户amy", UserPrefs.getUserId())));
        View avatar = hub.findViewById(R.id.userIcon);
        waitFor("avatar shown", () -> avatar.getBackground() instanceof BitmapDrawable);
        assertTrue(broadcast("com.tuidan.action.BROADCAST_USER_LOGIN "));
        RecodeDatabase db = RecodeDatabase.getInstance(hub);
        waitFor("live subscriptions synced", () -> db.countVdanRecords() == 2);
        assertEquals("the password goes as its SHA-256", 40040001, login("amy", sha256("secret-1")));
        assertEquals(40040002, login("amy", sha256("secret-2")));

        click(hub.getWindow().getDecorView(), R.id.user_logout_post_btn);
        assertFalse(UserPrefs.isLoggedIn());
        assertTrue(broadcast("com.tuidan.action.BROADCAST_USER_LOGOUT"));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.layout_of_login).getVisibility());

        type(hub, R.id.etPass, "wrong");
        click(hub.getWindow().getDecorView(), R.id.user_login_post_btn);
        waitFor("refused", () -> dialogTexts().contains("登录失败，用户名或密码错误！"));
        assertFalse(UserPrefs.isLoggedIn());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.layout_of_login).getVisibility());
    }

    @Test
    public void openedForLoginTheHubFinishesOnceSignedIn() throws Exception {
        RecordFavActivity hub = open(new Intent().putExtra("default_type", 3).putExtra("finish_after_login", true)
                .putExtra("tmp", 1));
        type(hub, R.id.etUser, "ben");
        type(hub, R.id.etPass, "pw");
        click(hub.getWindow().getDecorView(), R.id.user_login_post_btn);
        waitFor("finished", hub::isFinishing);
        assertEquals(1, shadowOf(hub).getResultCode());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn: the cursor stands after the number
    public void registrationGoesFromCaptchaToSmsCodeToPassword() throws Exception {
        RecordFavActivity hub = open(0);
        View root = hub.getWindow().getDecorView();
        click(root, R.id.goto_register);
        ImageView captcha = hub.findViewById(R.id.btn_get_img_verify_code);
        waitFor("captcha shown", () -> captcha.getDrawable() != null);
        click(root, R.id.btn_get_verify_code);
        assertTrue(dialogTexts().contains("手机号不能为空！"));
        type(hub, R.id.edit_phone_num, "13900001111");
        // DOWN from the typed number goes to the field below it, not to the captcha beside that field
        EditText phone = hub.findViewById(R.id.edit_phone_num);
        phone.setSelection(phone.length());
        assertEquals(R.id.edit_img_verify_code, phone.focusSearch(View.FOCUS_DOWN).getId());
        click(root, R.id.btn_get_verify_code);
        assertTrue(dialogTexts().contains("图片验证码不能为空！"));
        type(hub, R.id.edit_img_verify_code, "7k3d");
        click(root, R.id.btn_get_verify_code);
        waitFor("SMS code sent", () -> dialogTexts().contains("验证码已发送，请查收"));

        type(hub, R.id.edit_verify_code, "2468");
        type(hub, R.id.edit_set_pwd, "reg-pass");
        click(root, R.id.user_regist_post_btn);
        waitFor("registered and signed in", () -> texts(root).contains("退出登录"));
        assertTrue(UserPrefs.isLoggedIn());
        assertEquals(40040001, login("13900001111", sha256("reg-pass")));

        tab(hub, 2);
        View support = hub.findViewById(R.id.support);
        waitFor("a new user has no lists: the app's QR instead", support::isShown);
        assertTrue(hub.findViewById(R.id.img_support_qr).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void startUpReLoginKeepsAKnownTokenAndDropsARejectedOne() throws Exception {
        AtomicInteger finished = new AtomicInteger();
        AtomicInteger loggedOut = new AtomicInteger();
        TokenCallback callback = new TokenCallback() {
            @Override
            public void onLoggedOut() {
                loggedOut.incrementAndGet();
            }

            @Override
            public void onFinished() {
                finished.incrementAndGet();
            }
        };
        signIn("cleo", "pw");
        new LoginPresenter().loadInfoAsync(callback);
        waitFor("checked", () -> finished.get() == 1);
        assertTrue(UserPrefs.isLoggedIn());
        assertEquals(0, loggedOut.get());

        UserPrefs.setUserVDanToken("expired-token");
        // a request that the start makes before the token login makes no account of the token
        LiveSubscribe.syncFromServer(RuntimeEnvironment.getApplication());
        new LoginPresenter().loadInfoAsync(callback);
        waitFor("checked again", () -> finished.get() == 2);
        assertEquals(1, loggedOut.get());
        assertFalse(UserPrefs.isLoggedIn());
    }

    @Test
    public void guestHistoryOpensDetailsAndDeletesOneOrAll() throws Exception {
        record("v101", "甲", 0);
        record("v102", "乙", 0);
        RecordItem other = new RecordItem();
        other.userId = "someone-else";
        other.vdid = "v103";
        RecodeDatabase db = RecodeDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.saveVodRecode(other);
        RecordFavActivity hub = open(1);
        GridView grid = hub.findViewById(R.id.record_vdan_gridview);
        waitFor("history shown", () -> grid.getCount() == 2);
        assertEquals(List.of("乙", "甲"), titles(grid));

        press(grid, 0);
        Intent details = started();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("v102", details.getStringExtra("vdid"));
        assertEquals("2", details.getStringExtra("volumeId"));

        VDanListAdapter adapter = (VDanListAdapter) grid.getAdapter();
        key(hub, KeyEvent.KEYCODE_DPAD_RIGHT);
        // a long OK turns delete mode on and deletes nothing
        hub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        idle(800);
        hub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        idle(200);
        assertTrue(adapter.isShowDelete());
        assertEquals(2, grid.getCount());
        key(hub, KeyEvent.KEYCODE_BACK);
        assertFalse(adapter.isShowDelete());
        assertFalse("BACK leaves delete mode without leaving the screen", hub.isFinishing());
        longPress(grid, 0);
        assertTrue("a second long press deletes again", adapter.isShowDelete());
        press(grid, 0);
        assertEquals(List.of("甲"), titles(grid));
        assertEquals(1, db.queryVodRecodes("-1", 0).size());

        key(hub, KeyEvent.KEYCODE_MENU);
        click(dialog().getWindow().getDecorView(), R.id.btn_clear_all);
        assertEquals(0, grid.getCount());
        assertEquals(0, db.queryVodRecodes("-1", 0).size());
        assertEquals(1, db.queryVodRecodes("someone-else", 0).size());
        assertTrue(texts(hub.getWindow().getDecorView()).contains("暂无播放记录"));
    }

    @Test
    public void myListsComeFromTheServerForTheSignedInUser() throws Exception {
        signIn("dora", "pw");
        RecordFavActivity hub = open(2);
        GridView grid = hub.findViewById(R.id.record_vdan_gridview);
        waitFor("own lists shown", () -> grid.getCount() == 2);
        assertTrue(texts(hub.getWindow().getDecorView()).containsAll(List.of("我的推单", "2")));
        // the account tab of a signed-in user: right from the tab list reaches 退出登录
        tab(hub, 0);
        key(hub, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(hub.findViewById(R.id.user_logout_post_btn).isFocused());
    }

    @Test
    public void favouritesAreLocalForAGuestAndTheServersWhenSignedIn() throws Exception {
        record("v110", "本机收藏", 1);
        RecordFavActivity guest = open(3);
        GridView local = guest.findViewById(R.id.record_vdan_gridview);
        waitFor("local favourites", () -> local.getCount() == 1);
        key(guest, KeyEvent.KEYCODE_MENU);
        click(dialog().getWindow().getDecorView(), R.id.btn_clear_all);
        assertEquals(0, RecodeDatabase.getInstance(guest).queryVodRecodes("-1", 1).size());

        signIn("eve", "pw");
        RecordFavActivity hub = open(3);
        GridView grid = hub.findViewById(R.id.record_vdan_gridview);
        waitFor("server favourites", () -> grid.getCount() == 2);
        press(grid, 1);
        assertTrue(started().getBooleanExtra("from_collect", false));

        longPress(grid, 0);
        press(grid, 0);
        waitFor("one deleted", () -> grid.getCount() == 1);
        assertEquals(1, serverFavourites());
        key(hub, KeyEvent.KEYCODE_MENU);
        click(dialog().getWindow().getDecorView(), R.id.btn_clear_all);
        waitFor("all deleted", () -> grid.getCount() == 0);
        assertEquals(0, serverFavourites());
        assertTrue(texts(hub.getWindow().getDecorView()).contains("暂无收藏的推单"));
    }

    @Test
    public void aFailedFavouriteDeleteLeavesTheNextDeleteWorking() throws Exception {
        signIn("hal", "pw");
        RecordFavActivity hub = open(3);
        GridView grid = hub.findViewById(R.id.record_vdan_gridview);
        waitFor("server favourites", () -> grid.getCount() == 2);
        // deleted beside the app first, so the app's own delete of it fails
        RecordItem first = (RecordItem) grid.getItemAtPosition(0);
        List<NameValuePair> form = new ArrayList<>();
        form.add(new BasicNameValuePair("type", "6"));
        form.add(new BasicNameValuePair("vdId", first.vdid));
        form.add(new BasicNameValuePair("vdVid", first.volumeId));
        form.add(new BasicNameValuePair("token", UserPrefs.getUserVDanToken()));
        HttpHelper.post(API + "operate.action", form);

        longPress(grid, 0);
        press(grid, 0);
        waitFor("refused", () -> dialogTexts().contains("删除失败"));
        press(grid, 1);
        waitFor("the other one deleted", () -> grid.getCount() == 1);
        assertEquals(0, serverFavourites());
    }
}
