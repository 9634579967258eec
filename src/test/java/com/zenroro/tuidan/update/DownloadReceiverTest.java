package com.zenroro.tuidan.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.dev.TestDevice;
import com.zenroro.tuidan.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The receiver keeps its one dialog for the process; each test starts, as a process does, with none. */
    @Before
    public void noDialog() throws Exception {
        Field kept = DownloadReceiver.class.getDeclaredField("dialogRef");
        kept.setAccessible(true);
        kept.set(null, null);
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadAppShowsTheProgressDialogAndDownloadFinishClosesIt() {
        send("com.zenroro.tuidan.DOWNLOAD_APP");
        Dialog dialog = TestDevice.shownDialog();
        assertTrue(dialog instanceof DownloadDialog);
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, dialog.getWindow().getAttributes().type);
        assertEquals("正在下载", ((TextView) dialog.findViewById(R.id.download_title)).getText().toString());

        send("com.zenroro.tuidan.DOWNLOAD_FINISH");
        assertNull(TestDevice.shownDialog());
    }
}
