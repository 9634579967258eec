package com.zenroro.tuidan.vdanList.data;

import static com.zenroro.tuidan.vdanList.Lists.login;
import static com.zenroro.tuidan.vdanList.Lists.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.dev.player.model.RecordItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VDanListLoaderTest {

    @Before
    public void server() {
        stubserver.StubServer.start();
    }

    private static List<String> vdIds(VdanList page) {
        List<String> ids = new ArrayList<>();
        for (Object item : page.getList()) {
            ids.add(((RecordItem) item).vdid);
        }
        return ids;
    }

    @Test
    public void loadListGivesTheUsersListsSubscriptionsAndFavourites() {
        assertEquals(-2, new VDanListLoader().loadList(1).getStatus());
        login();
        VDanListLoader loader = new VDanListLoader();
        assertEquals(List.of("v109", "v112"), vdIds(loader.loadList(0)));
        assertTrue("all of them came at once", loader.isLastPageLoaded());
        // another kind starts again from the first
        VdanList orders = loader.loadList(1);
        assertEquals(List.of("v105", "v111", "v120"), vdIds(orders));
        assertEquals(1, orders.mode);
        VdanList favourites = loader.loadList(2);
        assertEquals(List.of("v106", "v114"), vdIds(favourites));
        assertEquals("2", ((RecordItem) favourites.getList().get(1)).volumeId);
    }

    @Test
    public void operationsAndClearingAllReportBackAndPagingRestartsAtOne() throws Exception {
        login();
        VDanListLoader loader = new VDanListLoader();
        loader.loadList(2);
        assertEquals(3, loader.nextStart);
        List<String> results = new ArrayList<>();
        loader.setOperateListener((operate, id, success) -> results.add(operate + ":" + id + ":" + success));

        loader.operateTopic(6, "v106", 1);
        until(() -> results.size() == 1);
        assertEquals("6:v106:true", results.get(0));
        assertEquals(2, loader.nextStart);
        assertEquals(List.of("v114"), vdIds(new VDanListLoader().loadList(2)));

        loader.clearOrders();
        until(() -> results.size() == 2);
        assertEquals("6:null:true", results.get(1));
        assertEquals(1, loader.nextStart);
        assertTrue(loader.loadList(2).getList().isEmpty());
    }
}
