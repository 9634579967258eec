/*
 * On each media-mounted broadcast, wraps the mounted path in a File. It then hands that File to a
 * UsbListener, or, when none is set, looks for a file with UsbFileFinder and copies it into the
 * app's private "tv.txt". copyFile streams through a ".tmp" sibling that is then renamed onto the
 * destination.
 */
package com.brivelia.player.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brivelia.dev.common.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UsbReciver extends BroadcastReceiver {
    private UsbListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
            Uri uri = intent.getData();
            File file = new File(uri.getPath());
            if (listener != null) {
                listener.onUsbMounted(file);
            } else {
                final File tv = UsbFileFinder.find(file);
                if (tv != null) {
                    System.out.println("" + tv);
                    // getFileStreamPath resolves the name inside the app's private files
                    // directory.
                    File outFile = context.getFileStreamPath("tv.txt");
                    System.out.println(outFile + " onReceive");
                    copyFile(tv, outFile);
                }
            }
        }
    }

    /**
     * Copy errors are only printed; dest is replaced only after a complete copy. Streams close in reverse
     * order of opening.
     */
    private static void copyFile(File src, File dest) {
        FileInputStream in = null;
        FileOutputStream out = null;
        File tmp = new File(dest.getPath() + ".tmp");
        boolean done = false;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(tmp);
            byte buff[] = new byte[1024];
            int i;
            while ((i = in.read(buff)) != -1) {
                out.write(buff, 0, i);
            }
            // Closed explicitly before the rename so every byte reaches tmp; the later
            // closeQuietly calls matter only on error paths.
            out.close();
            done = tmp.renameTo(dest);
            System.out.println(dest.getTotalSpace() + " >>>>");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(out);
            StreamUtils.closeQuietly(in);
            // Runs when reading, writing or the rename failed, so no temp file is left behind.
            if (!done) {
                tmp.delete();
            }
        }
    }
}
