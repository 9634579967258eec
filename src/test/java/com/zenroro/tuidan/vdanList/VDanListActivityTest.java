package com.zenroro.tuidan.vdanList;

import static com.zenroro.tuidan.vdanList.Lists.child;
import static com.zenroro.tuidan.vdanList.Lists.open;
import static com.zenroro.tuidan.vdanList.Lists.press;
import static com.zenroro.tuidan.vdanList.Lists.screen;
import static com.zenroro.tuidan.vdanList.Lists.started;
import static com.zenroro.tuidan.vdanList.Lists.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.common.dev.http.HttpHelper;
import com.common.dev.player.model.RecordItem;
import com.common.dev.prefs.PrefsUtil;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.activity.DetailsActivity;
import com.zenroro.tuidan.globalsearch.GlobalSearchActivity;
import com.zenroro.tuidan.recordfav.Mine;
import com.zenroro.tuidan.util.SettingsFlags;
import com.zenroro.tuidan.vdanList.data.CategoryManager;
import com.zenroro.tuidan.vdanList.data.TopicItem;
import com.zenroro.tuidan.vdanList.data.VDanCategory;
import com.zenroro.tuidan.vdanList.data.VdanList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Mine.Tv.class)
public class VDanListActivityTest {

    private static String title(VDanListActivity a) {
        return ((TextView) a.findViewById(R.id.title)).getText().toString();
    }

    private static List<String> vdIds(ArrayAdapter<?> adapter) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((RecordItem) adapter.getItem(i)).vdid);
        }
        return ids;
    }

    @Test
    public void categoryBrowseFillsBothMenusAndTheGridThenOpensDetailsAndSearch() throws Exception {
        VDanListActivity a = open(VDanListActivity.class, "vdan_list_type", 0, "vdan_list_select_type", 5,
                "vdan_list_title", "分类");
        until(() -> a.gridAdapter.getCount() > 0);
        // the first level ships with the app; its second entry is the one opened
        assertEquals(8, a.firstMenuAdapter.getCount());
        assertEquals("QQCC", ((VDanCategory) a.firstMenuAdapter.getItem(1)).cid);
        List<String> second = new ArrayList<>();
        for (int i = 0; i < a.secondMenuAdapter.getCount(); i++) {
            second.add(((TopicItem) a.secondMenuAdapter.getItem(i)).title);
        }
        assertEquals(List.of("搜索", "最新", "最热", "电影推辑", "华语", "动作"), second);
        // 最热 of 电影: most watched first
        assertEquals("电影  |  最热  3部", title(a));
        assertEquals(List.of("v106", "v105", "v107"), vdIds(a.gridAdapter));

        a.gridView.performItemClick(child(a.gridView, 1), 1, 1);
        Intent details = started();
        assertEquals(DetailsActivity.class.getName(), screen(details));
        assertEquals("v105", details.getStringExtra("vdid"));

        // a second level entry reloads the grid after the debounce
        a.secondMenuList.performItemClick(child(a.secondMenuList, 5), 5, 5);
        until(() -> title(a).startsWith("电影  |  动作"));
        assertEquals(List.of("v107"), vdIds(a.gridAdapter));
        // the topics entry shows the category's topics as albums, which open as topics
        a.secondMenuList.performItemClick(child(a.secondMenuList, 3), 3, 3);
        until(() -> title(a).startsWith("电影  |  电影推辑"));
        RecordItem album = (RecordItem) a.gridAdapter.getItem(0);
        assertTrue(album.marked);
        a.gridView.performItemClick(child(a.gridView, 0), 0, 0);
        Intent topic = started();
        assertEquals(TopicActivity.class.getName(), screen(topic));
        assertEquals(2, topic.getIntExtra("extar_type", -1));
        assertEquals(album.vdid, topic.getStringExtra("vdan_topic_id"));

        a.secondMenuList.performItemClick(child(a.secondMenuList, 0), 0, 0);
        assertEquals(GlobalSearchActivity.class.getName(), screen(started()));
    }

    @Test
    public void categoryFromTheHomePosterIsPreselected() throws Exception {
        VDanListActivity a = open(VDanListActivity.class, "vdan_list_type", 0, "vdan_list_select_type", 5,
                "vdan_list_cid", "DWBS");
        until(() -> a.gridAdapter.getCount() > 0);
        // the last category, below the menu's first rows
        assertEquals("DWBS", ((VDanCategory) a.firstMenuAdapter.getItem(a.firstMenuList.getSelectedItemPosition())).cid);
        assertEquals("音乐推辑", ((TopicItem) a.secondMenuAdapter.getItem(3)).title);
        assertTrue(title(a).startsWith("音乐  |  最热"));
    }

    @Test
    public void allListsPageAsTheGridNearsItsEndAndStopAtTheLast() throws Exception {
        VDanListActivity a = open(VDanListActivity.class, "vdan_list_type", 0, "vdan_list_select_type", 2,
                "vdan_list_title", "全部");
        until(() -> a.gridAdapter.getCount() > 0);
        assertEquals(10, a.gridAdapter.getCount());
        assertEquals("全部  |  25部", title(a));
        a.gridView.requestFocus();
        for (int i = 0; i < 8; i++) {
            press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(25, a.gridAdapter.getCount());
        assertEquals(25, new HashSet<>(vdIds(a.gridAdapter)).size());
        assertTrue("the last page is reached", a.loader.isLastPageLoaded(2));
    }

    @Test
    public void newestListsAndTopicAlbums() throws Exception {
        String newest = new JSONObject(HttpHelper.get("http://api.service.example/vdanapi/vdlist.action?sort=4&pageNo=1"))
                .getJSONArray("data").getJSONObject(0).getString("vdId");
        VDanListActivity lists = open(VDanListActivity.class, "vdan_list_select_type", 3, "vdan_list_title", "最新");
        until(() -> lists.gridAdapter.getCount() > 0);
        assertEquals(newest, vdIds(lists.gridAdapter).get(0));

        VDanListActivity albums = open(VDanListActivity.class, "vdan_list_select_type", 6, "vdan_list_title", "专题");
        until(() -> albums.gridAdapter.getCount() > 0);
        RecordItem album = (RecordItem) albums.gridAdapter.getItem(0);
        assertTrue(album.marked);
        assertEquals("t201", album.vdid);
        albums.gridView.performItemClick(child(albums.gridView, 0), 0, 0);
        Intent topic = started();
        assertEquals(TopicActivity.class.getName(), screen(topic));
        assertEquals("t201", topic.getStringExtra("vdan_topic_id"));
        assertEquals(2, topic.getIntExtra("vdan_topic_show_type", -1));
    }

    @Test
    public void authorListsShowTheAuthorPanel() throws Exception {
        VDanListActivity a = open(VDanListActivity.class, "vdan_list_type", 1, "vdan_his_user_id", "u1004");
        until(() -> a.gridAdapter.getCount() > 0 && a.avatarView.getBackground() != null);
        assertEquals("音乐电台", ((TextView) a.findViewById(R.id.txt_author_name)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.txt_author_like_count)).getText().toString().matches("\\d+赞"));
        assertEquals(7, a.gridAdapter.getCount());
        assertTrue(a.avatarView.getBackground() instanceof BitmapDrawable);
        // the panel is open; RIGHT from "他的推单" folds it and hands the focus to the grid
        assertEquals(1, a.leftMenuState);
        a.findViewById(R.id.txt_his_v_dan).requestFocus();
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(0, a.leftMenuState);
        assertTrue(a.gridView.hasFocus());
    }

    @Test
    public void onlyTheLatestStampedReplyReachesTheGrid() throws Exception {
        VDanListActivity a = open(VDanListActivity.class, "vdan_list_type", 0, "vdan_list_select_type", 5);
        until(() -> a.gridAdapter.getCount() > 0);
        // two picks within the debounce: one reload, for the last
        a.secondMenuList.performItemClick(child(a.secondMenuList, 1), 1, 1);
        a.secondMenuList.performItemClick(child(a.secondMenuList, 5), 5, 5);
        until(() -> title(a).startsWith("电影  |  动作"));
        assertEquals(List.of("v107"), vdIds(a.gridAdapter));
        // a reply whose stamp is not the latest request's is dropped
        VdanList stale = VdanList.parseListPage(new JSONObject(
                HttpHelper.get("http://api.service.example/vdanapi/vdlist.action?sort=1&pageNo=1")), 0, false);
        new GridLoadCallback(a).onResult(stale, 5, a.lastLoadTime + 1);
        Lists.settle();
        assertEquals(List.of("v107"), vdIds(a.gridAdapter));
    }

    @Test
    public void aStaleReplyRightAfterTheLatestOneLeavesTheLatestListInTheGrid() throws Exception {
        VDanListActivity a = open(VDanListActivity.class, "vdan_list_type", 0, "vdan_list_select_type", 5);
        until(() -> a.gridAdapter.getCount() > 0);
        VdanList stale = VdanList.parseListPage(new JSONObject(
                HttpHelper.get("http://api.service.example/vdanapi/vdlist.action?sort=1&pageNo=1")), 0, false);
        // on the pool thread, an older pick's reply lands just after the latest one's, before the grid is updated
        GridLoadCallback grid = new GridLoadCallback(a);
        a.loader.setListener((list, mode, stamp) -> {
            grid.onResult(list, mode, stamp);
            grid.onResult(stale, mode, stamp - 1);
        });
        a.secondMenuList.performItemClick(child(a.secondMenuList, 5), 5, 5);
        until(() -> title(a).startsWith("电影  |  动作"));
        assertEquals(List.of("v107"), vdIds(a.gridAdapter));
    }

    @Test
    public void firstLevelComesFromAValidCacheElseTheAssetAndIsRefreshedOnce() throws Exception {
        CategoryManager categories = CategoryManager.getInstance();
        SettingsFlags.getInstance().setFlag(SettingsFlags.ENABLED, false);
        PrefsUtil.putString("vdan_left_first_list", "{\"code\":40090002,\"data\":[{\"name\":\"坏\",\"cid\":\"BAD1\"}]}");
        assertEquals(8, categories.loadCategories().size());
        PrefsUtil.putString("vdan_left_first_list",
                "{\"code\":40090001,\"data\":[{\"name\":\"电影\",\"cid\":\"QQCC\"},{\"name\":\"隐\",\"cid\":\"hr6c\"}]}");
        ArrayList<?> cached = categories.loadCategories();
        assertEquals(1, cached.size());
        assertEquals(R.mipmap.ic_film, ((VDanCategory) cached.get(0)).iconRes);
        assertEquals(R.mipmap.ic_film_n, ((VDanCategory) cached.get(0)).iconNormalRes);

        stubserver.StubServer.start();
        SettingsFlags.getInstance().setFlag(SettingsFlags.ENABLED, true);
        categories.loadCategories();
        until(() -> PrefsUtil.getString("vdan_left_first_list").contains("\"XEVK\""));
        assertFalse(SettingsFlags.getInstance().getFlag(SettingsFlags.ENABLED));
        assertEquals(8, categories.loadCategories().size());
    }
}
