// Stand-in for uCrop (com.yalantis.ucrop) in the variant the app calls (start with a result
// callback), which no registry serves here. There is no crop screen: start crops the source image
// to the requested aspect ratio around its centre, writes it as JPEG to the destination and answers
// RESULT_OK with the output Uri, or RESULT_ERROR when the source can't be read or written.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import java.io.InputStream;
import java.io.OutputStream;

public class UCrop {
    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    public interface ResultCallback {
        void onResult(int resultCode, Intent data);
    }

    public static class Options {
        public void setRootViewBackgroundColor(int color) {}
        public void setHideBottomControls(boolean hide) {}
        public void setToolbarWidgetColor(int color) {}
        public void setActiveWidgetColor(int color) {}
        public void setStatusBarColor(int color) {}
        public void setToolbarColor(int color) {}
        public void setShowCropGrid(boolean show) {}
        public void setToolbarTitle(String title) {}
        public void setAllowedGestures(int scale, int rotate, int ratio) {}
    }

    private final Uri source, destination;
    private float ratio;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        ratio = y == 0 ? 0 : x / y;
        return this;
    }

    public UCrop withOptions(Options options) {
        return this;
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public void start(Activity activity, ResultCallback callback) {
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IllegalArgumentException("not an image: " + source);
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            if (ratio > 0) {
                if (w > h * ratio) w = Math.round(h * ratio); else h = Math.round(w / ratio);
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
            try (OutputStream out = activity.getContentResolver().openOutputStream(destination)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            callback.onResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT_URI, destination));
        } catch (Exception e) {
            callback.onResult(RESULT_ERROR, new Intent().putExtra("com.yalantis.ucrop.Error", e));
        }
    }
}
