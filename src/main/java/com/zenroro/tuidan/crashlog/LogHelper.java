package com.zenroro.tuidan.crashlog;

import android.content.Context;

import com.common.dev.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Captures the app's log (logcat of this process) into files/crash.log while started, so crashes
 * of a test build can be read later.
 */
public class LogHelper {

    private static LogHelper instance;
    private final File logFile;
    private Process process;

    private LogHelper(Context context) {
        logFile = new File(context.getFilesDir(), "crash.log");
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new LogHelper(context.getApplicationContext());
        }
    }

    public static synchronized LogHelper getInstance(Context context) {
        init(context);
        return instance;
    }

    public synchronized void start() {
        if (process != null) {
            return;
        }
        try {
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "--pid=" + android.os.Process.myPid()});
            final InputStream in = process.getInputStream();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OutputStream out = null;
                    try {
                        out = new FileOutputStream(logFile, true);
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    } catch (Exception ignored) {
                    } finally {
                        AppUtils.closeQuietly(out);
                    }
                }
            }, "log-capture").start();
        } catch (Exception e) {
            process = null;
        }
    }

    public synchronized void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}
