package com.zenroro.tuidan.home.service;

import static com.common.dev.TestDevice.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.dev.player.model.RecordItem;
import com.zenroro.tuidan.home.model.HomeTab;
import com.zenroro.tuidan.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Where the home data comes from: the server, else the cached copy, else the bundled home.json. */
@RunWith(RobolectricTestRunner.class)
public class HomeDataSourcesTest {

    private static HomeDataManager load() throws InterruptedException {
        HomeDataManager data = HomeDataManager.getInstance();
        data.reload();
        pump(80, data::isLoaded);
        assertTrue(data.isLoaded());
        return data;
    }

    @Test
    public void serverFirstThenTheCachedCopyThenTheBundledFile() throws Exception {
        stubserver.StubServer.start();
        HomeDataManager data = load();
        // The server's answer is used and kept: it lists the recommended app after its lists.
        String served = PrefsUtil.getString("key_home_data");
        assertTrue(served.contains(":40120001,"));
        RecordItem last = (RecordItem) data.getRecommendList().get(data.getRecommendList().size() - 1);
        assertEquals("com.zenroro.tuidan.app.download", last.action);

        stubserver.StubServer.stop();
        try {
            PrefsUtil.putString("key_home_data", served.replace("\"推荐\"", "\"缓存推荐\""));
            assertEquals("缓存推荐", ((HomeTab) load().getTabs().get(1)).title);

            // A cached copy without the status marker is passed over for home.json.
            PrefsUtil.putString("key_home_data", served.replace(":40120001,", ":40120002,"));
            data = load();
            assertEquals("推荐", ((HomeTab) data.getTabs().get(1)).title);
            for (Object item : data.getRecommendList()) {
                assertFalse(((RecordItem) item).isAppDownload);
            }
        } finally {
            stubserver.StubServer.start();
        }
    }

    @Test
    public void onlyAnAnswerWithTheStatusMarkerCounts() {
        HomeDataManager data = HomeDataManager.getInstance();
        assertFalse(data.isInvalidResponse("{\"code\":40120001,\"data\":{}}"));
        assertTrue(data.isInvalidResponse("{\"code\":40120002,\"data\":{}}"));
        assertTrue(data.isInvalidResponse(""));
        assertTrue(data.isInvalidResponse(null));
    }
}
