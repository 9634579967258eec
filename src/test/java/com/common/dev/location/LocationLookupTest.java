package com.common.dev.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.dev.TestDevice;
import com.common.dev.prefs.PrefsUtil;
import com.common.dev.util.LocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LocationLookupTest {

    @Test
    public void syncTakesTheServerClockAndTheCityOfTheIp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.start();
        LocationLookup.startSync(app);
        TestDevice.await(() -> PrefsUtil.getString("city"));
        // LocationHelper answers at once from what the lookup saved (its default province is 北京).
        assertEquals("上海", LocationHelper.getCity(app));
        assertEquals("上海", LocationHelper.getRegionName(app));
        assertEquals("中国", LocationHelper.getCountry(app));
        assertTrue(Math.abs(LocationLookup.getServerTime(app) - System.currentTimeMillis()) < 2000);

        // A server clock an hour ahead of this device.
        LocationLookup.saveServerTime(app, System.currentTimeMillis() + 3600_000);
        assertEquals(3600_000, LocationLookup.getServerTime(app) - System.currentTimeMillis(), 1000);
    }
}
