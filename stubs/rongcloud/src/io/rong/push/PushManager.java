// Stand-in for the RongCloud push SDK (io.rong.push.PushManager): takes the device token a maker's push service
// issued and keeps it (in the "RongPush" preferences) for the IM service's offline pushes.
package io.rong.push;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void onReceiveToken(Context context, PushType type, String token) {
        if (context == null || token == null) return;
        context.getSharedPreferences("RongPush", Context.MODE_PRIVATE).edit().putString("token." + type.name(), token).apply();
    }
}
