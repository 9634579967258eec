package com.common.dev;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.dev.analytics.AnalyticsDatabase;
import com.common.dev.http.HttpHelper;
import com.common.dev.util.ThreadPools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The tests' hands on the device: the network, and waiting for work on other threads. */
public final class TestDevice {

    private TestDevice() {
    }

    public static void online(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).clearAllNetworks();
        NetworkInfo wifi = null;
        if (connected) {
            wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                    true, NetworkInfo.State.CONNECTED);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        }
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /** The first answer that is neither null nor false, polled for up to 10 s; else null. */
    public static <T> T await(Supplier<T> answer) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            T value = answer.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** The analytics batches that the server received from this device, oldest first. */
    public static List<JSONArray> uploads() {
        List<JSONArray> mine = new ArrayList<>();
        try {
            JSONArray all = new JSONObject(HttpHelper.get("http://analytics.example/userdata/total.do")).getJSONArray("data");
            for (int i = 0; i < all.length(); i++) {
                if (AnalyticsDatabase.getCustomUuid().equals(all.getJSONObject(i).optString("custom_uuid"))) {
                    mine.add(all.getJSONObject(i).getJSONArray("data"));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return mine;
    }

    /** Waits for the analytics events queued so far, which one worker thread writes in turn. */
    public static void logged() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ThreadPools.executeSingle(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        // Each row is keyed by its time in ms.
        Thread.sleep(2);
    }
}
