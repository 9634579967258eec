package com.common.dev.player.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.dev.TestDevice;
import com.common.dev.base.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecodeDatabaseTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final RecodeDatabase db = RecodeDatabase.getInstance(app);

    private void save(String user, String vdid, String title) throws InterruptedException {
        RecordItem item = new RecordItem();
        item.userId = user;
        item.vdid = vdid;
        item.volumeId = "1";
        item.title = title;
        item.cid = item.subtitle = item.img = item.nickName = "-";
        db.saveVodRecode(item);
        // Records are ordered by the time they were saved, in ms.
        Thread.sleep(2);
    }

    private List<String> list(String user) {
        List<String> vdids = new ArrayList<>();
        for (Object item : db.queryVodRecodes(user, 0)) {
            vdids.add(((RecordItem) item).vdid + ":" + ((RecordItem) item).title);
        }
        return vdids;
    }

    @Test
    public void playHistoryAddsListsNewestFirstAndDeletesPerUser() throws Exception {
        save("rd-a", "v1", "一");
        save("rd-a", "v2", "二");
        save("rd-b", "v1", "一");
        save("rd-a", "v1", "一又");
        assertEquals(List.of("v1:一又", "v2:二"), list("rd-a"));

        db.updateVodRecode("rd-a", "v1", 0);
        assertEquals(List.of("v2:二"), list("rd-a"));
        assertEquals(List.of("v1:一"), list("rd-b"));
        db.removeVodRecode("rd-a", 0);
        assertEquals(List.of(), list("rd-a"));
        assertEquals(List.of("v1:一"), list("rd-b"));
    }

    @Test
    public void playHistoryKeepsTheNewestFiftyOfAUser() throws Exception {
        for (int i = 1; i <= 51; i++) {
            save("rd-cap", "v" + i, "t");
        }
        List<String> kept = list("rd-cap");
        assertEquals(50, kept.size());
        assertEquals("v51:t", kept.get(0));
        assertEquals("v2:t", kept.get(49));
    }

    @Test
    public void liveSubscriptionsFollowTheServerUnlessItFails() throws Exception {
        StubServer.start();
        UserPrefs.setUserJson("{\"userid\":\"ls1\",\"name\":\"看客\"}");
        String token = TestDevice.signUp("live-sync");
        UserPrefs.setUserVDanToken(token);
        long before = System.currentTimeMillis();
        LiveSubscribe.syncFromServer(app);
        List<?> rows = db.queryRankedVdanRecords();
        assertEquals(2, rows.size());
        LiveSubscribe first = (LiveSubscribe) rows.get(0);
        assertEquals("ls1", first.userId);
        assertTrue(first.rowId.startsWith(first.uuid));
        assertTrue("the list's description is kept", first.director.length() > 0);
        assertTrue("the time is kept whole", first.modifyTime >= before);

        // No token: the server answers without its success code, and the local list stays.
        UserPrefs.setUserVDanToken("");
        LiveSubscribe.syncFromServer(app);
        UserPrefs.setUserVDanToken(token);
        assertEquals(2, db.queryRankedVdanRecords().size());
    }
}
