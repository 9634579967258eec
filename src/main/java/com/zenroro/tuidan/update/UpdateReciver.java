/*
 * Handles the upgrade broadcast by comparing the offered version code with the installed one. A
 * newer version either shows the update dialog at once, when a downloaded dev.apk already matches
 * the given MD5, or starts downloading it from the first URL, keeping the extras, the URL list and
 * a retry count of 0 in fields. One dialog instance is shared through a static weak reference.
 */
package com.zenroro.tuidan.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.common.dev.util.AppUtils;
import com.common.dev.util.FileDownloader;
import com.common.dev.util.Md5Util;

import java.io.File;
import java.lang.ref.WeakReference;

public class UpdateReciver extends BroadcastReceiver {

    /**
     * Weak, so a closed dialog can be garbage-collected; repeated broadcasts reuse the live
     * instance instead of stacking dialogs.
     */
    private static WeakReference dialogRef;

    public Handler handler = new UpdateHandler(this);

    Bundle pendingExtras;

    String[] urls;

    Context appContext;

    int retryCount = 0;

    /**
     * Downloads into the fixed name dev.apk, the same file onReceive checks; the result goes to
     * DownloadCallback.
     */
    final void downloadApk(String url) {
        FileDownloader.download(appContext, url, "dev.apk", new DownloadCallback(this));
    }

    /**
     * A null bundle shows nothing, and a dialog already showing is left as is. TYPE_SYSTEM_ALERT
     * lets the dialog appear from a receiver context without an activity; any failure, such as a
     * missing overlay permission, is caught and printed.
     */
    final void showUpdateDialog(Context context, Bundle bundle) {
        if (null != bundle) try {
            UpdateDialog updateDialog = null == dialogRef ? null : (UpdateDialog) dialogRef.get();
            if (null == updateDialog) {
                updateDialog = new UpdateDialog(context, bundle);
                dialogRef = new WeakReference(updateDialog);
            }

            if (!updateDialog.isShowing()) {
                updateDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                updateDialog.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application context outlives this receiver call and is what the download uses.
        appContext = context.getApplicationContext();
        if (intent.getAction().equals("com.zenroro.tuidan.action.Upgrade_Brocast")) {
            Bundle bundle = intent.getExtras();

            if (null != bundle && !bundle.isEmpty()) {
                int code = bundle.getInt("vercode");

                urls = bundle.getStringArray("url");

                int verCode = AppUtils.getVersionCode(context);
                // Equal or older version codes are ignored.
                if (code > verCode) {
                    File apk = new File(AppUtils.getDownloadDir(context), "dev.apk");
                    String md5 = bundle.getString("md5");
                    Log.d("zip", "code=" + code + ",verCode=" + verCode);
                    // The MD5 check ignores case; a missing md5 extra never matches, so the file
                    // is downloaded again.
                    if (apk.exists() && Md5Util.getFileMd5(apk).equalsIgnoreCase(md5)) {
                        showUpdateDialog(context, bundle);
                    } else {
                        pendingExtras = bundle;
                        retryCount = 0;
                        // The url extra must hold at least one entry.
                        downloadApk(urls[0]);
                    }
                }
            }
        }
    }
}
