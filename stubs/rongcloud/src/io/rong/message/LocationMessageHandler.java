// Stand-in for the RongCloud IM SDK (io.rong.message.LocationMessageHandler): the map picture of a location. The map
// service is not rebuilt: the picture is a plain placeholder (one solid colour) written once per place under the
// media folder, and its path is returned.
package io.rong.message;

import android.graphics.Bitmap;
import android.graphics.Color;
import io.rong.imlib.NativeClient;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class LocationMessageHandler {
    public static String getMapUrl(double latitude, double longitude) {
        File dir = new File(NativeClient.getInstance().obtainMediaFileSavedUri().toString(), "map");
        File file = new File(dir, String.format(Locale.ROOT, "%.6f_%.6f.png", latitude, longitude));
        if (!file.isFile()) {
            dir.mkdirs();
            Bitmap map = Bitmap.createBitmap(408, 240, Bitmap.Config.ARGB_8888);
            map.eraseColor(Color.rgb(0xC8, 0xE6, 0xC9));
            try (FileOutputStream out = new FileOutputStream(file)) {
                map.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                io.rong.common.RLog.e("LocationMessageHandler", "cannot write the map picture", e);
            }
        }
        return file.getAbsolutePath();
    }
}
