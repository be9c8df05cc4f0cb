package com.xinlan.imageeditlibrary.editimage.fliter;

import android.graphics.Bitmap;

/**
 * Photo filters, done in Java.
 */
public class PhotoProcessing {

    /**
     * Mosaic: the bitmap is divided into blocks of blockSize pixels, each filled with its average
     * colour. The pixels of the given (mutable) bitmap are replaced, and it is returned.
     */
    public static Bitmap filterPhoto(Bitmap bitmap, int blockSize) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int size = Math.max(1, blockSize);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int top = 0; top < h; top += size) {
            for (int left = 0; left < w; left += size) {
                int bottom = Math.min(top + size, h), right = Math.min(left + size, w);
                long a = 0, r = 0, g = 0, b = 0;
                int n = (bottom - top) * (right - left);
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        int p = pixels[y * w + x];
                        a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    }
                }
                int avg = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) pixels[y * w + x] = avg;
                }
            }
        }
        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }
}
