package com.common.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.common.dev.analytics.AnalyticsDatabase;
import com.common.dev.http.HttpHelper;
import com.common.dev.util.ThreadPools;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The tests' hands on the device: the network, waiting for work on other threads, the sent
 * broadcasts and the shown dialog.
 */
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

    /**
     * Lets app time run in 250 ms slices, with real time for the pool threads, until done or the
     * slices are used up (4 a second of app time).
     */
    public static void pump(int slices, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < slices && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    /** The token that the sign-in stand-in hands out to name (signed up on its first call). */
    public static String signUp(String name) {
        try {
            return new JSONObject(HttpHelper.post("http://api.service.example/vdanapi/login.action", List.of(
                    new BasicNameValuePair("userName", name), new BasicNameValuePair("secretPassword", "pw"))))
                    .getJSONObject("info").getString("token");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The broadcasts sent so far with this action, oldest first. */
    public static List<Intent> broadcasts(String action) {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    /** The latest dialog if it is showing, else null. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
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
