// Stand-in for the RongCloud push SDK (io.rong.push.common.PushCacheHelper): push settings kept in the "RongPush"
// preferences (which push services registered, whether notices show the message text).
package io.rong.push.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PushCacheHelper {
    private static final PushCacheHelper INSTANCE = new PushCacheHelper();

    public static PushCacheHelper getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("RongPush", Context.MODE_PRIVATE);
    }

    public void setPushContentShowStatus(Context context, boolean show) {
        prefs(context).edit().putBoolean("showContent", show).apply();
    }

    /** The registered services, "|"-separated; "" when none. */
    public String getRegisterType(Context context) {
        return prefs(context).getString("registerType", "");
    }

    public void cacheRegisterType(Context context, String type) {
        prefs(context).edit().putString("registerType", type).apply();
    }
}
