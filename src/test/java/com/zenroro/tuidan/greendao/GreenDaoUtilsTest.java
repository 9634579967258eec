package com.zenroro.tuidan.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GreenDaoUtilsTest {

    /** The manager keeps its database for the process; each test opens this test's own. */
    @Before
    public void freshDatabase() {
        GreenDaoManager.getInstance().closeDbConnection();
    }

    /** Saves a record; saves are 2 ms apart, so each has its own time. */
    private static boolean save(String uuid, int type, String title) throws InterruptedException {
        Thread.sleep(2);
        VodRecord record = new VodRecord();
        record.setUuid(uuid);
        record.setType(type);
        record.setTitle(title);
        return GreenDaoUtils.insertVodRecord(record);
    }

    private static List<String> uuids(int type) {
        List<String> uuids = new ArrayList<>();
        for (VodRecord record : GreenDaoUtils.getAllVodRecordByType(type)) {
            uuids.add(record.uuid);
        }
        return uuids;
    }

    @Test
    public void aSecondSaveOfAVideoUpdatesItsRowOfThatTypeAndPutsItFirst() throws Exception {
        assertTrue(save("a", 2, "A"));
        assertTrue(save("b", 2, "B"));
        assertTrue(save("a", 1, "A kept"));
        assertFalse(save("", 2, "no id"));
        assertFalse(save("a", 2, "A again"));

        assertEquals("A again", GreenDaoUtils.getVodRecord("a", 2).title);
        assertEquals("A kept", GreenDaoUtils.getVodRecord("a", 1).title);
        assertNull(GreenDaoUtils.getVodRecord("b", 1));
        assertEquals(List.of("a", "b"), uuids(2));
        assertEquals("[{\"title\":\"A again\",\"index\":0,\"total\":0,\"uuid\":\"a\",\"duration\":0,\"progress\":0},"
                + "{\"title\":\"B\",\"index\":0,\"total\":0,\"uuid\":\"b\",\"duration\":0,\"progress\":0}]",
                GreenDaoUtils.getRecordListJson(2));
    }

    @Test
    public void deletesOneOrSeveralOfOneTypeOnly() throws Exception {
        save("a", 2, "A");
        save("b", 2, "B");
        save("c", 2, "C");
        save("a", 1, "A");

        GreenDaoUtils.deleteSingleVodRecord("a", 2);
        assertEquals(List.of("c", "b"), uuids(2));
        assertEquals(List.of("a"), uuids(1));

        assertTrue(GreenDaoUtils.deleteMultiVodRecord(new String[] {"b", "c"}, 2));
        assertNull(GreenDaoUtils.getAllVodRecordByType(2));
        assertFalse(GreenDaoUtils.deleteMultiVodRecord(new String[] {"b"}, 2));
        assertEquals(List.of("a"), uuids(1));
    }

    @Test
    public void aSchemaUpgradeKeepsTheSavedRecords() throws Exception {
        save("a", 2, "A");
        GreenDaoManager.getInstance().closeDbConnection();
        DbOpenHelper helper = new DbOpenHelper(RuntimeEnvironment.getApplication(), GreenDaoManager.VOD_RECORD_DB);
        helper.onUpgrade(helper.getWritableDatabase(), DaoMaster.SCHEMA_VERSION, DaoMaster.SCHEMA_VERSION + 1);
        helper.close();
        assertEquals("A", GreenDaoUtils.getVodRecord("a", 2).title);
    }

    @Test
    public void aFullHistoryDropsItsOldestTenBeforeTheNextSave() throws Exception {
        for (int i = 0; i < 30; i++) {
            save("v" + i, 2, "V" + i);
        }
        assertEquals(30, uuids(2).size());
        save("new", 2, "New");
        List<String> kept = uuids(2);
        assertEquals(21, kept.size());
        assertEquals("new", kept.get(0));
        assertEquals("v10", kept.get(20));
    }
}
