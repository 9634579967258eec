/*
 * Downloads APK files into the app's download directory and verifies them by MD5, both for the
 * app's own update and for recommended apps. A shared downloading flag, raised and cleared by
 * BundleDownloadListener, keeps a second download from starting. A file that already matches its
 * MD5 is reported as ready without downloading. The class also formats the server date for
 * display.
 */
package com.zenroro.tuidan.home.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.common.dev.location.LocationLookup;
import com.common.dev.util.AppUtils;
import com.common.dev.util.FileDownloader;
import com.common.dev.util.Logger;
import com.common.dev.util.Md5Util;
import com.common.dev.util.ThreadPools;
import com.zenroro.tuidan.ApplicationContextHolder;
import com.zenroro.tuidan.setting.check.UpdateChecker;
import com.zenroro.tuidan.setting.check.UpdateCheckListener;
import com.zenroro.tuidan.setting.info.UpdateInfo;
import com.zenroro.tuidan.util.WeekFormatter;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class HomeDownloader extends ApplicationContextHolder {

    /**
     * Reset to 0 by UpdateCheckTask before an update download.
     */
    int progress = 0;
    private UpdateChecker settings = null;
    /**
     * Package-private so the download listeners can set it; they raise it on start and clear it on
     * finish or error.
     */
    boolean downloading = false;
    private WeekFormatter weekFormatter = null;

    public HomeDownloader() {
        weekFormatter = new WeekFormatter();
        settings = new UpdateChecker();
    }

    /**
     * Hands the listener to UpdateChecker, which starts its own update check with the inherited
     * context.
     */
    public void registerCallback(UpdateCheckListener listener) {
        settings.checkUpdate(context, listener);
    }

    public void checkUpdate(final UpdateInfo versionInfo,
                            final UpdateCheckListener listener) {
        // While a download is running, the request is dropped and the listener gets no callback.
        if (!this.downloading) {
            ThreadPools.executeCached(new UpdateCheckTask(this,versionInfo,listener));
        }
    }

    /**
     * Example: a server time on 5 March in the GMT+8 zone that falls on a Tuesday gives month 3
     * (Calendar months start at 0), day 5 and DAY_OF_WEEK 3, which weekFormatter turns into the
     * weekday text.
     */
    public String getDateText() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(LocationLookup.getServerTime(context)));
        // The zone is set after the time, so the fields are computed for that zone from the same
        // instant.
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int m = cal.get(Calendar.MONTH) + 1;
        int d = cal.get(Calendar.DAY_OF_MONTH);
        int w = cal.get(Calendar.DAY_OF_WEEK);
        return m + "月" + d + "日" + "  星期" + weekFormatter.formatWeekday(w);
    }

    /**
     * Uses the default locale and creates a new formatter on every call, so calls on different
     * threads share no formatter.
     */
    public static String formatDate(String format, Date date) {
        DateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    /**
     * The file is only downloaded when nothing else is downloading and the bundle has both a url
     * and an md5; otherwise the listener is not called.
     */
    public void downloadRecommend(String packageName, String name, String urlKey, String url, final UpdateCheckListener listener) {

        Bundle bundle = this.parseBundle(urlKey, url);
        if (bundle != null) {
            String content = bundle.getString("url");
            final String md5 = bundle.getString("md5");
            bundle.putString("packageName", packageName);
            bundle.putString("appName", name);
            if (!downloading && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(md5)) {
                String targetName = "recommend.apk";
                this.downloadFile(bundle, content, md5, targetName, new DownloadInstallListener(this, listener, md5));
            }
        }

    }

    /**
     * Splits pipe-separated keys and values pairwise. Example: key "url|md5" with value "U|M"
     * gives url=U and md5=M. If only one side contains a pipe, the whole key maps to the whole
     * value, and unequal counts give an empty bundle. It never returns null.
     */
    public static Bundle parseBundle(String key, String val) {
        Bundle b = new Bundle();
        if (key != null && val != null) {
            if (key.contains("|") && val.contains("|")) {
                String[] keys = key.split("\\|");
                String[] vals = val.split("\\|");
                if (keys.length == vals.length) {
                    for (int i = 0; i < keys.length; ++i) {
                        b.putString(keys[i], vals[i]);
                        Logger.debugWithTag("sean", keys[i] + " = " + vals[i]);
                    }
                }
            } else {
                b.putString(key, val);
            }
        }
        return b;
    }

    final void downloadAndInstall(final String url, final String md5,
                                  final String destFileName, final UpdateCheckListener listener) {
        // No bundle is passed, so BundleDownloadListener logs no app download analytics.
        this.downloadFile(null, url, md5, destFileName, listener);
    }

    private void downloadFile(final Bundle bundle, final String url, final String md5,
                              final String destFileName, final UpdateCheckListener listener) {
        // A file already on disk with the right MD5 is reported as done without touching the
        // network.
        boolean isFileValidate = this.isFileValid(md5, destFileName);
        if (isFileValidate) {
            if (listener != null) {
                listener.onCheckDone(isFileValidate);
            }

            this.downloading = false;
        } else {
            FileDownloader.download(context, url, destFileName, new BundleDownloadListener(this, listener, md5, destFileName, bundle));
        }

    }

    final boolean isFileValid(String md5, String filename) {
        File destFile = new File(AppUtils.getDownloadDir(context), filename);
        // A null md5 always counts as invalid, and the comparison ignores hex letter case.
        return md5 != null && destFile.exists() && Md5Util.getFileMd5(destFile).equalsIgnoreCase(md5);
    }


}
