package com.common.dev.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.common.dev.TestDevice;
import com.common.dev.analytics.AnalyticsTracker;
import com.common.dev.i.WeatherUpdateTask;
import com.common.dev.prefs.SettingsPrefs;
import com.zenroro.tuidan.util.AppInitializer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BackupServiceTest {

    private static final String UPGRADE = "com.zenroro.tuidan.action.Upgrade_Brocast";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        StubServer.start();
    }

    private long upgrades() {
        return TestDevice.broadcasts(UPGRADE).size();
    }

    private void connectivity(boolean connected) {
        TestDevice.online(connected);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startAnnouncesANewerVersionToTheApp() throws Exception {
        Robolectric.buildService(BackupService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        Intent upgrade = TestDevice.await(() -> TestDevice.broadcasts(UPGRADE).stream().findFirst().orElse(null));
        assertNotNull(upgrade);
        assertEquals(app.getPackageName(), upgrade.getPackage());
        assertEquals(9999, upgrade.getIntExtra("vercode", 0));
        assertTrue(upgrade.getStringArrayExtra("url")[0].endsWith("/apk/tuidan_9.9.9.apk"));
        assertEquals(32, upgrade.getStringExtra("md5").length());
    }

    @Test
    public void noUpgradeOfflineOrForAVersionNotNewer() throws InterruptedException {
        // Update checks that earlier tests' services started may still be on their way.
        long before;
        do {
            before = upgrades();
            Thread.sleep(300);
        } while (before != upgrades());
        TestDevice.online(false);
        new UpgradeCheckTask(app).run();
        assertEquals(before, upgrades());
        TestDevice.online(true);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 9999;
        before = upgrades();
        new UpgradeCheckTask(app).run();
        assertEquals(before, upgrades());
    }

    @Test
    public void uploadsGoOnEveryFiveMinutesAfterADisconnect() throws Exception {
        Robolectric.buildService(BackupService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        connectivity(false);
        AnalyticsTracker.trackEventUnchecked(app, "probe", "offline");
        TestDevice.logged();
        connectivity(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertNotNull("the upload after the reconnect carries the event",
                TestDevice.await(() -> TestDevice.uploads().toString().contains("offline")));
    }

    @Test
    public void theWeatherCodeComesFromTheCityOfTheIpWhenOnline() throws Exception {
        TestDevice.online(false);
        new WeatherUpdateTask(app).run();
        assertNull(SettingsPrefs.getCityCode(app));

        TestDevice.online(true);
        AppInitializer.getInstance().initBackup(app);
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(7, start.getIntExtra("task", -1));
        Robolectric.buildService(BackupService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("101020100", TestDevice.await(() -> SettingsPrefs.getCityCode(app)));
    }
}
