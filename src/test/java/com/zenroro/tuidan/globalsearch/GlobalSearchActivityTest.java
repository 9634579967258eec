package com.zenroro.tuidan.globalsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.dev.player.model.RecordItem;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.activity.DetailsActivity;
import com.zenroro.tuidan.activity.PushPlayerActivity;
import com.zenroro.tuidan.globalsearch.model.VideoInfo;
import com.zenroro.tuidan.globalsearch.search.SearchHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The search screen as the home button and the lists menu open it, against the stand-in server
 * (type 1 = title initials, 2 = first strokes, 3 = word in the title).
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchActivityTest {

    private ActivityController<GlobalSearchActivity> controller;
    private GlobalSearchActivity activity;

    @Before
    public void startServer() {
        stubserver.StubServer.start();
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(GlobalSearchActivity.class, intent).setup();
        activity = controller.get();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    private GridView grid(int resultViewId) {
        return (GridView) activity.findViewById(resultViewId).findViewById(R.id.gridview);
    }

    private List<String> titles(int resultViewId) {
        List<String> titles = new ArrayList<>();
        Adapter adapter = grid(resultViewId).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            titles.add(item instanceof RecordItem ? ((RecordItem) item).title : ((VideoInfo) item).title);
        }
        return titles;
    }

    /** Waits until the list results show exactly these titles, in any order. */
    private void awaitResults(String... expected) throws InterruptedException {
        await(Arrays.toString(expected), () -> activity.findViewById(R.id.search_result_loading).getVisibility() != View.VISIBLE
                && new HashSet<>(titles(R.id.v_dan_search_view)).equals(new HashSet<>(Arrays.asList(expected)))
                && titles(R.id.v_dan_search_view).size() == expected.length);
    }

    private void pickKeyboard(int type) {
        ((ViewGroup) activity.findViewById(R.id.keyboard_type_group)).getChildAt(type * 2).performClick();
    }

    private void press(int keyboardId, int... keys) {
        ViewGroup keyboard = activity.findViewById(keyboardId);
        for (int key : keys) {
            keyboard.getChildAt(key).performClick();
        }
    }

    private static boolean dpad(View view, int keyCode) {
        return view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private String text() {
        return activity.searchInput.getText().toString();
    }

    @Test
    public void fullKeyboardTypesDeletesAndSwitchesToDigits() throws Exception {
        open(new Intent());
        ViewGroup keyboard = activity.findViewById(R.id.search_keyboard_quanpin);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // Typed while the top list still loads: the results follow the last query, not the first.
        press(R.id.search_keyboard_quanpin, 23, 22);
        assertEquals("XW", text());
        awaitResults("新闻直播");

        int icons = keyboard.getChildCount() - 3;
        press(R.id.search_keyboard_quanpin, icons + 1);
        assertEquals("X", text());
        press(R.id.search_keyboard_quanpin, icons + 2, icons);
        assertEquals("", text());
        assertEquals("1", ((TextView) keyboard.getChildAt(0)).getText().toString());
        press(R.id.search_keyboard_quanpin, 7, 9);
        assertEquals("80", text());
        awaitResults("80后经典老歌");
    }

    @Test
    public void t9KeysOpenTheRoundPopupAndDigitKeysTypeThemselves() throws Exception {
        open(new Intent());
        pickKeyboard(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_keyboard_t_nine).getVisibility());

        press(R.id.search_keyboard_t_nine, 8);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View pad = popup.getContentView();
        assertTrue(popup.isShowing());
        assertEquals("9", ((TextView) pad.findViewById(R.id.t_nine_txt_center)).getText().toString());
        dpad(pad.findViewById(R.id.t_nine_txt_center), KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("X", text());
        await("the popup to close", () -> !popup.isShowing());

        press(R.id.search_keyboard_t_nine, 8);
        pad.findViewById(R.id.t_nine_txt_left).performClick();
        assertEquals("XW", text());
        awaitResults("新闻直播");

        press(R.id.search_keyboard_t_nine, 0, 10);
        assertEquals("XW10", text());
    }

    @Test
    public void strokeKeysSearchFirstStrokesAndPageOnNearTheEnd() throws Exception {
        open(new Intent());
        pickKeyboard(2);
        // 丶 丶 一 = 4 4 1
        press(R.id.search_keyboard_bihua, 5, 5, 1);
        assertEquals("丶丶一", text());
        assertEquals("5", activity.searchType);
        awaitResults("新闻直播", "体育赛事", "家庭故事", "大海之歌");

        activity.findViewById(R.id.search_control_delete_all).performClick();
        press(R.id.search_keyboard_bihua, 1);
        GridView grid = grid(R.id.v_dan_search_view);
        await("the first page", () -> grid.getAdapter().getCount() == 10);
        activity.focusResults();
        await("the grid laid out", () -> grid.getChildCount() > 0);
        dpad(grid, KeyEvent.KEYCODE_DPAD_DOWN);
        // 19 lists have a 横 among their first strokes: the second page is the last.
        await("the second page", () -> grid.getAdapter().getCount() == 19);
        dpad(grid, KeyEvent.KEYCODE_DPAD_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(19, grid.getAdapter().getCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.search_result_loading).getVisibility());
    }

    @Test
    public void systemInputSearchesTypedWordsInTitles() throws Exception {
        open(new Intent());
        pickKeyboard(3);
        assertTrue(activity.searchInput.isFocused());
        activity.searchInput.setText("直播");
        assertEquals("4", activity.searchType);
        awaitResults("新闻直播", "NBA篮球直播");

        // The system keyboard closes on an on-screen keyboard, and when search is left.
        ShadowInputMethodManager ime = shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        assertTrue(ime.isSoftInputVisible());
        pickKeyboard(0);
        assertFalse(ime.isSoftInputVisible());
        pickKeyboard(3);
        assertTrue(ime.isSoftInputVisible());
        controller.pause();
        assertFalse(ime.isSoftInputVisible());
    }

    private static Set<Thread> searchThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("SearchController")) {
                threads.add(thread);
            }
        }
        return threads;
    }

    @Test
    public void resultsStartWithTheTopListOpenDetailsAndHandBackFocus() throws Exception {
        Set<Thread> earlier = searchThreads();
        open(new Intent());
        GridView grid = grid(R.id.v_dan_search_view);
        await("the top list", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
        assertEquals("热门推单", ((TextView) activity.findViewById(R.id.txt_search_result)).getText().toString());

        RecordItem first = (RecordItem) grid.getAdapter().getItem(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(first.vdid, details.getStringExtra("vdid"));
        assertEquals(first.volumeId, details.getStringExtra("volumeId"));

        activity.focusResults();
        await("the grid focused", grid::hasFocus);
        assertTrue(dpad(grid, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(activity.findViewById(R.id.search_control_delete_all).isFocused());

        // The keyboard last used comes back on the next visit.
        pickKeyboard(1);
        controller.pause().stop().destroy();
        // the screen's search thread ends with it
        for (Thread thread : searchThreads()) {
            if (!earlier.contains(thread)) {
                thread.join(5000);
                assertFalse(thread.isAlive());
            }
        }
        open(new Intent());
        assertEquals(1, activity.keyboardType);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_keyboard_t_nine).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_keyboard_quanpin).getVisibility());
    }

    @Test
    public void recentSearchesAreKeptShownRerunAndCleared() throws Exception {
        new SearchHistory().saveSearch("5", "丶丶一");
        open(new Intent());
        press(R.id.search_keyboard_quanpin, 23, 22);
        awaitResults("新闻直播");
        activity.focusResults();
        await("the search saved", () -> activity.historyStore.getHistory().size() == 2);
        assertEquals("XW", activity.historyStore.getHistory().get(0).second);

        activity.findViewById(R.id.search_control_delete_all).performClick();
        activity.findViewById(R.id.search_control_history).performClick();
        ViewGroup history = activity.findViewById(R.id.search_history_group);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals("XW", ((TextView) history.getChildAt(0).findViewById(R.id.history_txt)).getText().toString());

        // A stroke search picked from the history runs as strokes and is saved again as one.
        history.getChildAt(1).performClick();
        awaitResults("新闻直播", "体育赛事", "家庭故事", "大海之歌");
        activity.focusResults();
        await("the entry saved again", () -> "丶丶一".equals(activity.historyStore.getHistory().get(0).second));
        assertEquals("5", activity.historyStore.getHistory().get(0).first);

        activity.findViewById(R.id.clear_search_history_btn).performClick();
        assertTrue(activity.historyStore.getHistory().isEmpty());
        assertEquals(View.GONE, history.getVisibility());
    }

    @Test
    public void aWordHandedOverIsSearchedAtOnceAndAgainOnANewIntent() throws Exception {
        open(new Intent().putExtra("search_word", "直播"));
        assertEquals("直播", text());
        assertEquals("4", activity.searchType);
        awaitResults("新闻直播", "NBA篮球直播");

        controller.newIntent(new Intent().putExtra("search_word", "歌"));
        awaitResults("歌手之夜", "大海之歌", "80后经典老歌");
    }

    @Test
    public void globalResultsFetchTheWebVideosOfTheTypedKey() throws Exception {
        open(new Intent().putExtra("extra_search_type", 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.global_search_view).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.v_dan_search_view).getVisibility());
        await("the recommended videos", () -> titles(R.id.global_search_view).size() == 30);

        press(R.id.search_keyboard_quanpin, 23, 22);
        await("the key's videos", () -> titles(R.id.global_search_view)
                .equals(Arrays.asList("新闻直播 早间", "新闻直播 午间", "新闻直播 晚间")));
        TextView count = activity.findViewById(R.id.global_search_view).findViewById(R.id.txt_search_result);
        assertEquals("共搜索到3个视频", count.getText().toString());
        assertFalse(activity.findViewById(R.id.global_search_view).findViewById(R.id.txt_empty_notice).isShown());

        // A click plays the video's page address.
        GridView grid = grid(R.id.global_search_view);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent[] play = new Intent[1];
        await("the player", () -> (play[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PushPlayerActivity.class.getName(), play[0].getComponent().getClassName());
        assertEquals(((VideoInfo) grid.getAdapter().getItem(1)).url, play[0].getStringExtra("uri"));
    }
}
