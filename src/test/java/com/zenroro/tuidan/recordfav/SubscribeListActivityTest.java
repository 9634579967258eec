package com.zenroro.tuidan.recordfav;

import static com.zenroro.tuidan.recordfav.Mine.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.common.dev.base.UserPrefs;
import com.common.dev.http.HttpHelper;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.activity.DetailsActivity;
import com.zenroro.tuidan.recordfav.ui.activity.SubscribeListActivity;
import com.zenroro.tuidan.vdanList.TopicActivity;
import com.zenroro.tuidan.vdanList.dialog.LoginNoticeDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Mine.Tv.class)
public class SubscribeListActivityTest {

    private static final String API = "http://api.service.example/vdanapi/";

    @Before
    public void server() throws Exception {
        StubServer.start();
        freshStart();
    }

    private static SubscribeListActivity open(String user) throws InterruptedException {
        signIn(user, "pw");
        SubscribeListActivity page = Robolectric.buildActivity(SubscribeListActivity.class).setup().get();
        waitFor("recommended topics loaded", () -> count(page, R.id.recommand_recycler) > 0);
        idle(500);
        return page;
    }

    private static RecyclerView list(SubscribeListActivity page, int id) {
        return page.findViewById(id);
    }

    private static int count(SubscribeListActivity page, int id) {
        RecyclerView.Adapter adapter = list(page, id).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static void click(SubscribeListActivity page, int id, int child) {
        list(page, id).getChildAt(child).performClick();
    }

    private static void menu(SubscribeListActivity page, int button) {
        key(page, KeyEvent.KEYCODE_MENU);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        idle(1000);
    }

    /** The server's count of the user's subscribed lists and topics. */
    private static String subscriptions() throws Exception {
        String token = UserPrefs.getUserVDanToken();
        int lists = new JSONObject(HttpHelper.get(API + "vdorders.action?token=" + token)).getJSONObject("info").getInt("totalResults");
        int topics = new JSONObject(HttpHelper.get(API + "topicorderlist.action?token=" + token)).getJSONObject("info").getInt("totalResults");
        return lists + " lists, " + topics + " topics";
    }

    @Test
    public void loggedOutThePageAsksForALogin() {
        SubscribeListActivity page = Robolectric.buildActivity(SubscribeListActivity.class).setup().get();
        idle(500);
        assertTrue(dialog() instanceof LoginNoticeDialog);
        assertTrue(dialog().isShowing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.txt_record_empty).getVisibility());
    }

    @Test
    public void showsSubscribedListsTopicsAndRecommendationsThatOpenTheirPages() throws Exception {
        SubscribeListActivity page = open("sub-rows");
        assertEquals(3, count(page, R.id.tui_dan_recycler));
        assertEquals(List.of("已订的推单", "1/3", "菜单键编辑订阅"), texts(page.findViewById(R.id.rlyout_tui_dan_root)).subList(0, 3));
        assertEquals(3, count(page, R.id.tui_ji_recycler));
        assertTrue(texts(list(page, R.id.tui_ji_recycler)).contains("【周末电影精选】"));
        assertEquals(8, count(page, R.id.recommand_recycler));

        click(page, R.id.tui_dan_recycler, 0);
        Intent details = started();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("v105", details.getStringExtra("vdid"));
        ((RecyclerView) list(page, R.id.tui_ji_recycler).getChildAt(0).findViewById(R.id.horizontal_recycler)).getChildAt(1)
                .performClick();
        assertEquals("v106", started().getStringExtra("vdid"));
        click(page, R.id.recommand_recycler, 0);
        Intent topic = started();
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(2, topic.getIntExtra("extar_type", 0));
        assertEquals("t202", topic.getStringExtra("vdan_topic_id"));
    }

    @Test
    public void downGoesThroughEveryTopicToTheRecommendationsAndUpComesBack() throws Exception {
        SubscribeListActivity page = open("sub-walk");
        key(page, KeyEvent.KEYCODE_DPAD_DOWN);
        for (int topic = 1; topic < 3; topic++) {
            tv(page, KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
            assertEquals(topic, topic(page));
        }
        tv(page, KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
        assertSame(list(page, R.id.recommand_recycler), focus(page).getParent());
        frames(page);
        assertTrue("the recommendations on screen", top(page.findViewById(R.id.rlayout_recommand)) >= 0);
        for (int topic = 2; topic >= 0; topic--) {
            tv(page, KeyEvent.KEYCODE_DPAD_UP, View.FOCUS_UP);
            assertEquals(topic, topic(page));
        }
    }

    @Test
    public void withTopicsAndNoListsDownAndUpKeepTheTopicsAboveTheRecommendations() throws Exception {
        signIn("sub-no-lists", "pw");
        String token = UserPrefs.getUserVDanToken();
        for (String vdId : new String[] {"v105", "v111", "v120"}) {
            HttpHelper.get(API + "operate.action?type=4&vdId=" + vdId + "&token=" + token);
        }
        SubscribeListActivity page = open("sub-no-lists");
        assertEquals("0 lists, 3 topics", subscriptions());
        assertEquals(0, topic(page));
        tv(page, KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
        assertEquals(1, topic(page));
        assertTrue("topic 1 on screen", focusOnScreen(page));
        assertTrue("the topics above the recommendations",
                bottom(list(page, R.id.tui_ji_recycler)) <= top(page.findViewById(R.id.rlayout_recommand)));
        tv(page, KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
        assertEquals(2, topic(page));
        assertTrue("topic 2 on screen", focusOnScreen(page));
        tv(page, KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
        assertSame(list(page, R.id.recommand_recycler), focus(page).getParent());
        assertTrue("the recommendation on screen", focusOnScreen(page));
        for (int row = 2; row >= 0; row--) {
            tv(page, KeyEvent.KEYCODE_DPAD_UP, View.FOCUS_UP);
            assertEquals(row, topic(page));
            assertTrue("topic " + row + " on screen after UP", focusOnScreen(page));
        }
    }

    private static boolean focusOnScreen(SubscribeListActivity page) {
        frames(page);
        return top(focus(page)) >= 0 && bottom(focus(page)) <= page.getWindow().getDecorView().getHeight();
    }

    /** A key as the TV plays it: a key that the page leaves to the system moves the focus. */
    private static void tv(SubscribeListActivity page, int keyCode, int direction) {
        shadowOf(page).setCurrentFocus(focus(page));
        if (!page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode))) {
            focus(page).focusSearch(direction).requestFocus(direction);
        }
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle(1000);
    }

    /** The topic row that holds the focus, or -1. */
    private static int topic(SubscribeListActivity page) {
        View row = list(page, R.id.tui_ji_recycler).findContainingItemView(focus(page));
        return row == null ? -1 : list(page, R.id.tui_ji_recycler).getChildAdapterPosition(row);
    }

    @Test
    public void singleDeleteUnsubscribesTheClickedListOrTopic() throws Exception {
        SubscribeListActivity page = open("sub-single");
        menu(page, R.id.btn_single_del);
        waitFor("the topics in a row to delete from", () -> list(page, R.id.tui_ji_recycler_edit).isShown());
        assertEquals(View.VISIBLE, list(page, R.id.tui_dan_recycler).getChildAt(0).findViewById(R.id.img_delete).getVisibility());

        click(page, R.id.tui_dan_recycler, 0);
        click(page, R.id.tui_dan_recycler, 1);
        assertTrue("a second delete waits for the first", dialogTexts().contains("操作过于频繁，请歇会在试！"));
        waitFor("the list unsubscribed", () -> count(page, R.id.tui_dan_recycler) == 2);
        assertEquals("2 lists, 3 topics", subscriptions());

        // down from the lists: the topics' edit row takes the focus, clear of the recommendations
        key(page, KeyEvent.KEYCODE_DPAD_DOWN);
        assertSame(list(page, R.id.tui_ji_recycler_edit), focus(page).getParent());
        assertTrue(bottom(list(page, R.id.tui_ji_recycler_edit)) <= top(page.findViewById(R.id.rlayout_recommand)));
        key(page, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor("the topic unsubscribed", () -> count(page, R.id.tui_ji_recycler_edit) == 2);
        assertEquals("2 lists, 2 topics", subscriptions());

        key(page, KeyEvent.KEYCODE_BACK);
        assertFalse(page.isFinishing());
        waitFor("back out of edit mode", () -> list(page, R.id.tui_ji_recycler).isShown());
        assertEquals(View.GONE, list(page, R.id.tui_dan_recycler).getChildAt(0).findViewById(R.id.img_delete).getVisibility());
        assertTrue("the focused list is on screen", top(focus(page)) >= 0);
        assertTrue(bottom(list(page, R.id.tui_ji_recycler)) <= top(page.findViewById(R.id.rlayout_recommand)));
    }

    @Test
    public void upFromTheTopicsEditRowBringsTheListsBackIntoView() throws Exception {
        SubscribeListActivity page = open("sub-edit-up");
        menu(page, R.id.btn_single_del);
        key(page, KeyEvent.KEYCODE_DPAD_DOWN);
        frames(page);
        assertTrue(top(list(page, R.id.tui_dan_recycler)) < 0);
        key(page, KeyEvent.KEYCODE_DPAD_UP);
        frames(page);
        assertTrue("the lists row on screen", top(list(page, R.id.tui_dan_recycler)) >= 0);
    }

    /** Frames drawn, as the screen draws them: the page's own scroll moves on only then. */
    private static void frames(SubscribeListActivity page) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            page.getWindow().getDecorView().draw(canvas);
            idle(20);
        }
    }

    private static View focus(SubscribeListActivity page) {
        return page.getWindow().getDecorView().findFocus();
    }

    private static int top(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return xy[1];
    }

    private static int bottom(View view) {
        return top(view) + view.getHeight();
    }

    @Test
    public void theListsRowReportsEveryListOfItsNextPage() throws Exception {
        signIn("sub-list-pages", "pw");
        String token = UserPrefs.getUserVDanToken();
        for (int vdId = 101; vdId <= 110; vdId++) {
            HttpHelper.get(API + "operate.action?type=3&vdId=v" + vdId + "&token=" + token);
        }
        SubscribeListActivity page = open("sub-list-pages");
        assertEquals(10, count(page, R.id.tui_dan_recycler));
        AtomicInteger inserted = insertions(list(page, R.id.tui_dan_recycler));
        // RIGHT along the row: four lists from its end, the next page comes
        for (int list = 1; list <= 5; list++) {
            tv(page, KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);
        }
        waitFor("the second page of lists", () -> count(page, R.id.tui_dan_recycler) == 12);
        assertEquals(2, inserted.get());
    }

    @Test
    public void theTopicsReportEveryTopicOfTheirNextPage() throws Exception {
        signIn("sub-topic-pages", "pw");
        String token = UserPrefs.getUserVDanToken();
        for (String topicId : new String[] {"t202", "t204", "t206"}) {
            HttpHelper.get(API + "operate.action?type=7&topicId=" + topicId + "&token=" + token);
        }
        SubscribeListActivity page = open("sub-topic-pages");
        assertEquals(3, count(page, R.id.tui_ji_recycler));
        AtomicInteger inserted = insertions(list(page, R.id.tui_ji_recycler));
        // DOWN from the second of the three topics asks for the next page
        key(page, KeyEvent.KEYCODE_DPAD_DOWN);
        tv(page, KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
        tv(page, KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
        waitFor("the second page of topics", () -> count(page, R.id.tui_ji_recycler) == 6);
        assertEquals(3, inserted.get());
    }

    /** The rows that the list's adapter reports inserted from now on. */
    private static AtomicInteger insertions(RecyclerView list) {
        AtomicInteger inserted = new AtomicInteger();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.addAndGet(itemCount);
            }
        });
        return inserted;
    }

    @Test
    public void deleteAllUnsubscribesEverythingAfterConfirming() throws Exception {
        SubscribeListActivity page = open("sub-all");
        menu(page, R.id.btn_all_del);
        dialog().findViewById(R.id.btn_sure).performClick();
        waitFor("everything unsubscribed", () -> count(page, R.id.tui_dan_recycler) == 0 && count(page, R.id.tui_ji_recycler) == 0);
        assertEquals("0 lists, 0 topics", subscriptions());
        assertEquals(View.VISIBLE, page.findViewById(R.id.txt_record_empty).getVisibility());
    }
}
