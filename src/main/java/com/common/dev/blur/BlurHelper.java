package com.common.dev.blur;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

/**
 * Blurs a (small) snapshot bitmap with repeated box blurs. cacheRef holds the most recently
 * created activity, set and cleared by BaseActivity.
 */
public final class BlurHelper {

    public static WeakReference<Activity> cacheRef;

    private BlurHelper() {
    }

    /**
     * Returns a blurred ARGB_8888 copy of the bitmap: a box blur of the given radius, applied
     * horizontally and vertically, passes times.
     */
    public static Bitmap blurBitmap(Context context, Bitmap source, int radius, int passes) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int i = 0; i < passes; i++) {
            boxBlur(pixels, tmp, w, h, radius, true);
            boxBlur(tmp, pixels, w, h, radius, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = in[horizontal ? line * w + k : k * w + line];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
