package com.zenroro.tuidan.activity;

import static com.common.dev.TestDevice.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.common.dev.prefs.PrefsUtil;
import com.common.dev.player.model.RecordItem;
import com.zenroro.tuidan.home.model.HomeTab;
import com.zenroro.tuidan.home.service.HomeDataManager;
import com.zenroro.tuidan.recordfav.ui.activity.RecordFavActivity;
import com.zenroro.tuidan.recordfav.ui.activity.SubscribeListActivity;
import com.zenroro.tuidan.vdanList.TopicActivity;
import com.zenroro.tuidan.vdanList.VDanListActivity;
import com.zenroro.tuidan.vdanList.VDanTuiJiActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Splash to home on the stand-in server's data, and what the home screen opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /** The home screen, opened the way the splash opens it. */
    static MainActivity home() throws InterruptedException {
        StartUpActivity splash = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        Intent[] next = new Intent[1];
        pump(80, () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        pump(80, () -> main.typeAdapter.getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    static Intent clicked(Activity activity, RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 400);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Before
    public void setUp() {
        stubserver.StubServer.start();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        PrefsUtil.putBoolean("home_first_use", true);
    }

    /** Dialogs that the app keeps in statics (the update dialogs) would otherwise outlive the test. */
    static void closeShownDialogs() {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
    }

    @After
    public void closeDialogs() {
        closeShownDialogs();
    }

    @Test
    public void splashOpensHomeWithTheServersTabsAndTopicsForFirstUse() throws Exception {
        MainActivity main = home();
        HomeDataManager data = HomeDataManager.getInstance();
        String[] titles = {"我的", "推荐", "订阅", "推辑", "分类", "设置"};
        assertEquals(titles.length, main.typeAdapter.getItemCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], main.typeAdapter.getItem(i).title);
        }
        // A tab that is not selected shows its label as HomeTabView sets an unselected one.
        android.widget.TextView label = main.typeRecyclerView.getChildAt(0).findViewById(com.zenroro.tuidan.R.id.txt_title);
        assertEquals(0xffb0b0b0, label.getCurrentTextColor());
        // First use starts on the topics (type 4) under its tip; BACK ends it for good.
        assertEquals(4, main.currentType);
        assertEquals(main.downloadAdapter, main.posterRecyclerView.getAdapter());
        assertEquals(data.getHotTopics().size(), main.downloadAdapter.getItemCount());
        assertTrue(main.findViewById(com.zenroro.tuidan.R.id.fl_root).isShown());
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.findViewById(com.zenroro.tuidan.R.id.fl_root).isShown());
        assertFalse(PrefsUtil.getBoolean("home_first_use", true));
        // The splash keeps the server's start image for the next start.
        assertTrue(com.zenroro.tuidan.util.PrefsUtil.getString("key_startup_url").endsWith("/img/startup.png"));
    }

    @Test
    public void eachTabOpensItsScreen() throws Exception {
        MainActivity main = home();
        Class<?>[] screens = {RecordFavActivity.class, TopicActivity.class, SubscribeListActivity.class,
                VDanTuiJiActivity.class, VDanListActivity.class, null};
        for (int i = 0; i < screens.length; i++) {
            main.typeRecyclerView.scrollToPosition(0);
            Intent intent = clicked(main, main.typeRecyclerView, i);
            HomeTab tab = main.typeAdapter.getItem(i);
            if (screens[i] == null) {
                assertNull(tab.title, intent);
            } else {
                assertEquals(tab.title, screens[i].getName(), intent.getComponent().getClassName());
            }
        }
    }

    @Test
    public void aTabOfAnUnknownTypeKeepsTheTabsAfterIt() throws Exception {
        java.util.ArrayList<?> tabs = HomeTab.parseTabs(new org.json.JSONArray(
                "[{\"action\":7,\"title\":\"新\"},{\"action\":1,\"title\":\"我的\"}]"));
        assertEquals(2, tabs.size());
        assertEquals("我的", ((HomeTab) tabs.get(1)).title);
    }

    @Test
    public void postersOpenDetailsListsAndTopics() throws Exception {
        MainActivity main = home();
        main.currentType = 2;
        main.switchType(2);
        RecordItem first = main.posterAdapter.getItem(0);
        Intent details = clicked(main, main.posterRecyclerView, 0);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(first.vdid, details.getStringExtra("vdid"));

        main.currentType = 5;
        main.switchType(5);
        Intent list = clicked(main, main.posterRecyclerView, 1);
        assertEquals(VDanListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(main.posterAdapter.getItem(1).cid, list.getStringExtra("vdan_list_cid"));
        // Categories show their name and how many lists they hold.
        assertEquals(main.posterAdapter.getItem(1).cname, main.posterAdapter.getItem(1).cname.trim());
        assertTrue(main.posterAdapter.getItem(1).totalCount > 0);

        main.currentType = 4;
        main.switchType(4);
        Intent topic = clicked(main, main.posterRecyclerView, 0);
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(main.downloadAdapter.getItem(0).topicId, topic.getStringExtra("vdan_topic_id"));
        // During first use the topic hides the home tip and leaves first use on for the topic's tip.
        assertFalse(main.findViewById(com.zenroro.tuidan.R.id.fl_root).isShown());
        assertTrue(PrefsUtil.getBoolean("home_first_use", false));
    }

    @Test
    public void subscriptionsTabStartsWithTheLiveEntryAndALoginRefreshesIt() throws Exception {
        com.common.dev.base.UserPrefs.clearUserInfo();
        MainActivity main = home();
        HomeDataManager data = HomeDataManager.getInstance();
        String live = RuntimeEnvironment.getApplication().getString(com.zenroro.tuidan.R.string.my_live_title);
        assertEquals(live, ((RecordItem) data.getOrderList().get(0)).title);
        // Logged out: the most subscribed lists fill the row.
        assertTrue(data.getOrderList().size() > 1);
        main.currentType = 3;
        main.switchType(3);
        assertEquals(CheckerActivity.class.getName(), clicked(main, main.posterRecyclerView, 0).getComponent().getClassName());

        String shown = ((RecordItem) data.getOrderList().get(1)).subtitle;
        new com.zenroro.tuidan.recordfav.account.LoginPresenter().loginWithPasswordAsync("homeuser", "pw");
        pump(80, com.common.dev.base.UserPrefs::isLoggedIn);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tuidan.action.BROADCAST_USER_LOGIN "));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.refreshOnResume);
        // The user's own subscriptions replace the most subscribed ones in the shown row.
        pump(80, () -> !shown.equals(((RecordItem) data.getOrderList().get(1)).subtitle));
        RecordItem second = (RecordItem) data.getOrderList().get(1);
        Intent opened = clicked(main, main.posterRecyclerView, 1);
        android.widget.TextView title = main.posterRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(com.zenroro.tuidan.R.id.txt);
        assertEquals(second.subtitle, title.getText().toString());
        assertEquals(second.vdid, opened.getStringExtra("vdid"));
    }

    @Test
    public void menuOpensTheScreensaverAndBackAsksBeforeLeaving() throws Exception {
        MainActivity main = home();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Intent saver = shadowOf(main).getNextStartedActivity();
        assertNotNull(saver);
        assertEquals("com.common.dev.screensaver.ScreenSaverActivity", saver.getComponent().getClassName());

        main.onBackPressed();
        ExitDialog exit = main.exitDialog;
        assertTrue(exit.isShowing());
        exit.findViewById(com.zenroro.tuidan.R.id.exit_continue).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        exit.findViewById(com.zenroro.tuidan.R.id.exit_exit).performClick();
        assertTrue(main.isFinishing());
    }
}
