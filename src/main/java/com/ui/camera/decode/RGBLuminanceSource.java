/*
 * Turns an image file into the grey-scale LuminanceSource that ZXing decoders read. The public
 * constructor decodes the file to a Bitmap, and the private Bitmap constructor packs one luminance
 * byte per pixel into luminances, which getRow and getMatrix then serve. extrame builds a second,
 * contrast-stretched source through the private array constructor, which keeps the given array as
 * its own.
 */
package com.ui.camera.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.LuminanceSource;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Luminance of an image file, for decoding a code from a picture.
 */
public final class RGBLuminanceSource extends LuminanceSource {
    /**
     * Row-major, width*height bytes, so the pixel (x, y) is at y*width+x; each holds an unsigned
     * 0..255 value in a signed byte.
     */
    private final byte[] luminances;

    public RGBLuminanceSource(String path) throws FileNotFoundException {
        this(decode(path));
    }

    private RGBLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // A stride of width fills pixels row after row with packed ARGB ints, matching the layout
        // of luminances.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        luminances = new byte[width * height];
        // Alpha is ignored. For example 0xFF102030 gives (16 + 2*32 + 48) / 4 = 32, and white
        // gives (255 + 510 + 255) / 4 = 255, so the result always fits a byte.
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Green counts twice, as in ZXing's own RGB source.
            luminances[i] = (byte) ((((p >> 16) & 0xff) + 2 * ((p >> 8) & 0xff) + (p & 0xff)) / 4);
        }
    }

    private RGBLuminanceSource(int width, int height, byte[] luminances) {
        super(width, height);
        this.luminances = luminances;
    }

    /**
     * An IOException and a stream BitmapFactory cannot decode both leave bitmap null, and both
     * reach the caller as FileNotFoundException.
     */
    private static Bitmap decode(String path) throws FileNotFoundException {
        Bitmap bitmap;
        try (FileInputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            bitmap = null;
        }
        if (bitmap == null) throw new FileNotFoundException("Couldn't open " + path);
        return bitmap;
    }

    /**
     * The same picture with its contrast stretched to the extremes: the darkest luminance becomes 0 and
     * the brightest 255. Helps codes printed faint or photographed in poor light.
     */
    public LuminanceSource extrame() {
        return extrame(this);
    }

    /**
     * Two passes: the first finds the lowest and highest unsigned luminance, the second maps each
     * v to (v - min) * 255 / range. With min 40 and max 200, range is 160 and v = 120 becomes 80 *
     * 255 / 160 = 127.
     */
    public static LuminanceSource extrame(LuminanceSource source) {
        int width = source.getWidth();
        int height = source.getHeight();
        byte[] matrix = source.getMatrix();
        int min = 255;
        int max = 0;
        for (byte b : matrix) {
            min = Math.min(min, b & 0xff);
            max = Math.max(max, b & 0xff);
        }
        byte[] out = new byte[width * height];
        // The floor of 1 keeps a flat image (max == min) from dividing by zero; every pixel of it
        // becomes 0.
        int range = Math.max(1, max - min);
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (((matrix[i] & 0xff) - min) * 255 / range);
        }
        return new RGBLuminanceSource(width, height, out);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        int width = getWidth();
        // Reuses the caller's array when it is long enough, otherwise allocates one.
        if (row == null || row.length < width) row = new byte[width];
        // A y outside 0..height-1 makes arraycopy throw.
        System.arraycopy(luminances, y * width, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        // The internal array itself, not a copy, so writes to it change this source.
        return luminances;
    }
}
