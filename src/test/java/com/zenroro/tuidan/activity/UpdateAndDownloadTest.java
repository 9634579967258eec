package com.zenroro.tuidan.activity;

import static com.common.dev.TestDevice.pump;
import static com.common.dev.TestDevice.shownDialog;
import static com.zenroro.tuidan.activity.HomeScreenTest.clicked;
import static com.zenroro.tuidan.activity.HomeScreenTest.closeShownDialogs;
import static com.zenroro.tuidan.activity.HomeScreenTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.common.dev.player.model.RecordItem;
import com.common.dev.util.AppUtils;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.setting.check.UpdateCheckListener;
import com.zenroro.tuidan.setting.info.UpdateInfo;
import com.zenroro.tuidan.update.UpdateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings tab's self-update and the recommended app's download, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndDownloadTest {
    private Application app;

    @Before
    public void setUp() {
        stubserver.StubServer.start();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        app = RuntimeEnvironment.getApplication();
        new File(AppUtils.getDownloadDir(app), "dev.apk").delete();
        new File(AppUtils.getDownloadDir(app), "recommend.apk").delete();
    }

    @After
    public void closeDialogs() {
        closeShownDialogs();
    }

    private static UpdateDialog shownUpdateDialog() {
        Dialog d = shownDialog();
        return d instanceof UpdateDialog ? (UpdateDialog) d : null;
    }

    /** The package installer's start among the activities started since the last look. */
    private Intent installIntent() {
        Intent install = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if ("application/vnd.android.package-archive".equals(next.getType())) {
                install = next;
            }
        }
        return install;
    }

    @Test
    public void newerVersionIsDownloadedThenOfferedAndInstalledWhenItsMd5Matches() throws Exception {
        MainActivity main = home();
        pump(80, () -> main.historyAdapter.getVersionInfo() != null);
        UpdateInfo info = main.historyAdapter.getVersionInfo();
        assertEquals("9.9.9", info.newVersion);
        assertEquals(9999, info.verCode);

        main.currentType = 6;
        main.switchType(6);
        clicked(main, main.posterRecyclerView, 0);
        pump(80, () -> shownUpdateDialog() != null);
        UpdateDialog dialog = shownUpdateDialog();
        assertNotNull(dialog);
        assertEquals("最新版本9.9.9", ((TextView) dialog.findViewById(R.id.tv_vertion)).getText().toString());
        assertEquals(info.extras.getString("desc"), ((TextView) dialog.findViewById(R.id.recycler_update_info)).getText().toString());
        File apk = new File(AppUtils.getDownloadDir(app), "dev.apk");
        assertTrue(apk.length() > 0);

        // The platform's rule for an app that targets Android 7 (24) or later: a file:// address
        // handed to another app throws.
        if (app.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
            StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
        }
        try {
            dialog.findViewById(R.id.tv_update).performClick();
        } finally {
            StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
        }
        assertFalse(dialog.isShowing());
        assertNotNull(installIntent());

        // A file that is not the one offered is not installed.
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("not the update".getBytes());
        }
        dialog.performUpdateClick();
        assertNull(installIntent());
    }

    @Test
    public void noVersionAboveThisOneMeansNoDownloadAndTheLatestToast() throws Exception {
        MainActivity main = home();
        UpdateInfo same = new UpdateInfo();
        same.verCode = AppUtils.getVersionCode(app);
        same.apkUrls = new String[] {"http://api.example/apk/tuidan_9.9.9.apk"};
        List<Object> heard = new ArrayList<>();
        main.dateProvider.checkUpdate(same, new UpdateCheckListener() {
            public void onUpdateFound(UpdateInfo i) { heard.add(i); }
            public void onProgress(long p) { heard.add(p); }
            public void onCheckDone(boolean ok) { heard.add(ok); }
        });
        pump(80, () -> !heard.isEmpty());
        assertTrue(heard.isEmpty());

        main.focusLocked = true;
        main.settingsListener.onUpdateFound(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The one toast dialog of the process (CustomToast keeps it) now carries the text.
        java.lang.reflect.Field ref = com.common.dev.widget.CustomToast.class.getDeclaredField("toastRef");
        ref.setAccessible(true);
        Dialog toast = (Dialog) ((java.lang.ref.WeakReference<?>) ref.get(null)).get();
        assertEquals(app.getString(R.string.cur_is_newest_version), toastText(toast).toString());
        assertFalse(main.focusLocked);
    }

    private static CharSequence toastText(Dialog toast) {
        ArrayList<View> found = new ArrayList<>();
        toast.getWindow().getDecorView().findViewsWithText(found, "最新", View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? "" : ((TextView) found.get(0)).getText();
    }

    @Test
    public void recommendedAppPosterDownloadsTheOfferedFileWithABanner() throws Exception {
        MainActivity main = home();
        main.currentType = 2;
        main.switchType(2);
        int last = main.posterAdapter.getItemCount() - 1;
        RecordItem app = main.posterAdapter.getItem(last);
        assertTrue(app.isAppDownload);
        clicked(main, main.posterRecyclerView, last);
        pump(80, () -> main.downloadNoticeView.getText().toString().endsWith("100%") && main.downloadProgressLayout.getVisibility() == View.GONE);
        assertEquals("正在下载 " + app.title + " 100%", main.downloadNoticeView.getText().toString());
        assertEquals(View.GONE, main.downloadProgressLayout.getVisibility());
        // The file is the one offered (the MD5 that the install rests on).
        File apk = new File(AppUtils.getDownloadDir(this.app), "recommend.apk");
        assertEquals(app.actionValue.split("\\|")[1], com.common.dev.util.Md5Util.getFileMd5(apk));
        assertTrue(main.installedApps.containsKey(app.packageName));
    }
}
