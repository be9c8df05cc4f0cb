// Stand-in for the RongCloud IM SDK (io.rong.message.ImageMessageHandler): the size of image previews and the check
// that bytes hold a picture.
package io.rong.message;

import android.graphics.BitmapFactory;

public class ImageMessageHandler {
    /** The longer side, in pixels, of an image's preview. */
    public static final int THUMB_COMPRESSED_SIZE = 240;

    public static boolean isImageFile(byte[] data) {
        if (data == null || data.length == 0) return false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
