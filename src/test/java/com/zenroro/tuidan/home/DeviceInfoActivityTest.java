package com.zenroro.tuidan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.common.dev.TestDevice;
import com.zenroro.tuidan.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.item_title)).getText() + "="
                    + ((TextView) list.getChildAt(i).findViewById(R.id.item_title2)).getText());
        }
        return rows;
    }

    @Test
    public void listsTheDeviceRowsAndRefreshesTheLinkData() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.home_recylerView);
        TestDevice.pump(1, () -> false);
        List<String> rows = rows(list);
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("brand=" + Build.BRAND, rows.get(0));
        assertEquals("sdk=" + Build.VERSION.SDK_INT, rows.get(5));
        assertTrue(rows.get(3), rows.get(3).startsWith("data=已启动"));
        assertTrue(list.getChildAt(0).isFocused());

        // an event of the link (without the package: data, which Robolectric's receiver filters lack)
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED));
        TestDevice.pump(9, () -> false);
        assertTrue(rows(list).get(3), rows(list).get(3).endsWith("应用变化: " + Intent.ACTION_PACKAGE_REPLACED));
    }

    @Test
    public void aRecreatedScreenEndsTheOldRefresh() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ActivityController<DeviceInfoActivity> controller = Robolectric.buildActivity(DeviceInfoActivity.class).setup();
        RecyclerView oldList = (RecyclerView) controller.get().findViewById(R.id.home_recylerView);
        TestDevice.pump(1, () -> false);
        controller.recreate();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.home_recylerView);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED));
        TestDevice.pump(9, () -> false);
        assertTrue(rows(list).get(3), rows(list).get(3).endsWith("应用变化: " + Intent.ACTION_PACKAGE_REMOVED));
        assertFalse(rows(oldList).get(3), rows(oldList).get(3).endsWith("应用变化: " + Intent.ACTION_PACKAGE_REMOVED));
    }
}
