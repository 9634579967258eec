package com.zenroro.tuidan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.common.dev.control.server.PlayRecordManager;
import com.zenroro.tuidan.home.AwakeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ControlServiceTest {

    @Test
    public void awakeStartsTheLinkServiceLeavesNoScreenAndPackageChangesReachTheLink() {
        Application app = RuntimeEnvironment.getApplication();
        AwakeActivity awake = Robolectric.buildActivity(AwakeActivity.class).setup().get();
        assertTrue(awake.isFinishing());
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !ControlService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);

        Robolectric.buildService(ControlService.class, started).create();
        // Robolectric registers a manifest receiver with its actions only, so the broadcast goes
        // without the package: data that a device adds and the manifest's filter asks for.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED));
        shadowOf(Looper.getMainLooper()).idle();
        PlayRecordManager.refresh();
        assertEquals("已启动 (端口 9800/9801)，未连接手机，应用变化: " + Intent.ACTION_PACKAGE_ADDED,
                PlayRecordManager.getDataInfo());
    }
}
