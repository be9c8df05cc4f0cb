// Stand-in for the RongCloud IM SDK (io.rong.imlib.common.DeviceUtils): an id of this installation, made once and kept.
package io.rong.imlib.common;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

public class DeviceUtils {
    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("RongDevice", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }
}
