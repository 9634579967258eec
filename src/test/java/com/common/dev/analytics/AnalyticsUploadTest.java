package com.common.dev.analytics;

import static org.junit.Assert.assertEquals;

import com.common.dev.TestDevice;
import com.zenroro.tuidan.activity.BaseActivity;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsUploadTest {

    /** A page of the app: its screens record through both base classes. */
    public static class Page extends BaseActivity {
        @Override
        public boolean shouldStartScreenSaver() {
            return false;
        }
    }

    @Test
    public void pagesAndEventsAreUploadedOnceInOneBatch() throws Exception {
        StubServer.start();
        // Rows that earlier tests logged in this process's database go first.
        TestDevice.logged();
        TestDevice.online(true);
        new UploadTask(RuntimeEnvironment.getApplication()).run();
        int earlier = TestDevice.uploads().size();
        ActivityController<Page> page = Robolectric.buildActivity(Page.class).setup();
        AnalyticsTracker.trackEvent(page.get(), "play", "v101");
        TestDevice.logged();
        page.pause();
        TestDevice.logged();

        TestDevice.online(false);
        new UploadTask(RuntimeEnvironment.getApplication()).run();
        assertEquals(earlier, TestDevice.uploads().size());

        TestDevice.online(true);
        new UploadTask(RuntimeEnvironment.getApplication()).run();
        List<JSONArray> sent = TestDevice.uploads();
        assertEquals(earlier + 1, sent.size());
        JSONArray batch = sent.get(earlier);
        assertEquals(2, batch.length());
        int play = batch.getJSONObject(0).has("play") ? 0 : 1;
        assertEquals("v101", batch.getJSONObject(play).getJSONObject("play").getString("play"));
        assertEquals("Page", batch.getJSONObject(1 - play).getJSONObject("page").getString("pageName"));

        new UploadTask(RuntimeEnvironment.getApplication()).run();
        assertEquals("a stored batch is cleared once the server took it", earlier + 1, TestDevice.uploads().size());
    }
}
