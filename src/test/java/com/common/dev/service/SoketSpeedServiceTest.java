package com.common.dev.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.TrafficStats;
import android.os.Looper;

import com.common.dev.TestDevice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoketSpeedServiceTest.Traffic.class)
public class SoketSpeedServiceTest {

    /** This app's byte counters, set by the test. */
    @Implements(TrafficStats.class)
    public static class Traffic {
        static long rx;
        static long tx;

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return rx;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return tx;
        }
    }

    private static List<Integer> speeds() {
        List<Integer> speeds = new ArrayList<>();
        for (Intent intent : TestDevice.broadcasts("com.tuidan.action.Speed_Changed_BROADCAST")) {
            speeds.add(intent.getIntExtra("SPEED", -1));
        }
        return speeds;
    }

    @Test
    public void broadcastsTheDownloadSpeedEveryThreeSecondsWhenItChanges() throws Exception {
        Traffic.rx = 1000;
        Traffic.tx = 1000;
        ServiceController<SoketSpeedService> service = Robolectric.buildService(SoketSpeedService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        // The service divides by whole seconds of the wall clock: let one pass between samples.
        Thread.sleep(1100);
        Traffic.rx += 500 * 1024;
        Traffic.tx += 9000 * 1024;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertEquals(new ArrayList<Integer>(), speeds());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of(500), speeds());

        Thread.sleep(1100);
        Traffic.rx += 500 * 1024;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("an unchanged speed is not sent again", List.of(500), speeds());

        service.destroy();
        Traffic.rx += 100 * 1024;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(List.of(500), speeds());
    }
}
