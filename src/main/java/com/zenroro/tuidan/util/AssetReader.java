/*
 * Reads an asset file into a String. readAsset opens the file with openAsset, reads all of it in 1
 * KB chunks and closes it. It returns null if opening or reading fails.
 */
package com.zenroro.tuidan.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 读取asset文件
 */
public class AssetReader {

    public static String readAsset(Context ctx, String file) {
        String content = null;

        InputStream stream = openAsset(ctx, file);
        if (stream != null) {
            content = readStream(stream);
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return content;
    }

    /**
     * Returns null instead of throwing when the asset cannot be opened. Any stream it returns must
     * be closed by the caller.
     */
    public static InputStream openAsset(Context ctx, String file) {
        InputStream stream = null;

        try {
            stream = ctx.getApplicationContext().getResources().getAssets().open(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stream;
    }

    private static String readStream(InputStream stream) {
        String content = null;
        if (stream != null) {

            try {
                byte[] buffer = new byte[1024];
                int len = -1;
                ByteArrayOutputStream sb = new ByteArrayOutputStream();
                while ((len = stream.read(buffer, 0, buffer.length)) != -1) {
                    sb.write(buffer, 0, len);
                }

                // Decodes with the platform default charset. An empty asset yields an empty
                // string, not null.
                content = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return content;
    }

}
