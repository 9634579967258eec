package com.zenroro.tuidan.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.common.dev.TestDevice;
import com.common.dev.dexloader.SoLoader;
import com.common.dev.service.UpgradeCheckTask;
import com.common.dev.util.AppUtils;
import com.zenroro.tuidan.R;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateReciverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The receiver keeps its one dialog for the process: one that an earlier test's update check
     * opened, in that test's window manager, would keep this test's dialog from showing. Each test
     * starts as a new process does, with none.
     */
    @Before
    public void server() throws Exception {
        StubServer.start();
        Field kept = UpdateReciver.class.getDeclaredField("dialogRef");
        kept.setAccessible(true);
        kept.set(null, null);
    }

    private static Dialog shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return TestDevice.shownDialog();
    }

    private void offer(Bundle update) {
        app.sendBroadcast(new Intent("com.zenroro.tuidan.action.Upgrade_Brocast").setPackage(app.getPackageName())
                .putExtras(update));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewerVersionIsDownloadedCheckedAndOffered() throws Exception {
        new UpgradeCheckTask(app).run();
        Dialog dialog = TestDevice.await(UpdateReciverTest::shown);
        assertTrue(dialog instanceof UpdateDialog);
        assertEquals("最新版本9.9.9", ((TextView) dialog.findViewById(R.id.tv_vertion)).getText().toString());
        assertTrue(new File(AppUtils.getDownloadDir(app), "dev.apk").exists());
    }

    @Test
    public void onlyAFileWithTheOfferedMd5IsOffered() throws Exception {
        Bundle update = SoLoader.updateFromContext(app);
        String md5 = update.getString("md5");
        update.putString("md5", "0123456789abcdef0123456789abcdef");
        offer(update);
        File apk = new File(AppUtils.getDownloadDir(app), "dev.apk");
        TestDevice.await(apk::exists);
        Thread.sleep(300);
        assertNull(shown());

        // The file is on hand now: no download, the dialog opens at once.
        update.putString("md5", md5);
        offer(update);
        assertTrue(shown() instanceof UpdateDialog);
    }

    @Test
    public void aFailedDownloadGoesOnToTheNextAddressAndAnOlderVersionIsLeft() throws Exception {
        Bundle update = SoLoader.updateFromContext(app);
        update.putInt("vercode", AppUtils.getVersionCode(app));
        offer(update);
        assertNull(shown());

        String url = update.getStringArray("url")[0];
        update.putInt("vercode", 9999);
        update.putStringArray("url", new String[] {url.replace(".example/", ".example:81/"), url});
        offer(update);
        assertTrue(TestDevice.await(UpdateReciverTest::shown) instanceof UpdateDialog);
    }

    @Test
    public void anAddressThatTheServerDoesNotHaveGoesOnToTheNextAddress() throws Exception {
        Bundle update = SoLoader.updateFromContext(app);
        new File(AppUtils.getDownloadDir(app), "dev.apk").delete();
        String url = update.getStringArray("url")[0];
        update.putInt("vercode", 9999);
        update.putStringArray("url", new String[] {url.replace("/apk/", "/no-such/"), url});
        offer(update);
        assertTrue(TestDevice.await(UpdateReciverTest::shown) instanceof UpdateDialog);
    }
}
