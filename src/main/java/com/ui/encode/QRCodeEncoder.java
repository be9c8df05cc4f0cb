/*
 * Encodes the ENCODE_DATA string extra of an intent as a black-on-white QR code bitmap. The
 * constructor only reads the extra and keeps the requested side; encodeAsBitmap runs ZXing's
 * QRCodeWriter and copies its BitMatrix into an ARGB_8888 bitmap.
 */
package com.ui.encode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Renders the text of an encode intent (extra ENCODE_DATA, ENCODE_TYPE TEXT_TYPE) as a square QR code
 * bitmap of the given side.
 */
public final class QRCodeEncoder {
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    private final String contents;
    /**
     * Requested side in pixels, passed as both width and height.
     */
    private final int dimension;

    public QRCodeEncoder(Context activity, Intent intent, int dimension, boolean useVCard) {
        this.contents = intent.getStringExtra("ENCODE_DATA");
        this.dimension = dimension;
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        // Null or empty text is refused before ZXing is called.
        if (contents == null || contents.isEmpty()) throw new WriterException("No data to encode");
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // UTF-8 lets non-Latin text be encoded; MARGIN 1 keeps a one-module quiet zone around the
        // code.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, dimension, dimension, hints);
        // The bitmap takes the matrix's own size rather than dimension, since the writer may
        // return a larger matrix when the code needs more modules.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index y*width+x; set bits become opaque black, clear ones opaque
                // white.
                pixels[y * width + x] = matrix.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
