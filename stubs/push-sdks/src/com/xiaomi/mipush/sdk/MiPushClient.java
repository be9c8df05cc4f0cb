// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk, not served): no vendor push service runs here. registerPush
// issues a device registration id and hands the register result to the app's PushMessageReceiver by broadcast,
// as the SDK does; the rest only keeps the switch state.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    static final String ACTION_RECEIVE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    private static android.content.SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        String regId = getRegId(context);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("regId", regId).apply();
        }
        long code = appId == null || appKey == null ? 70000001L : 0L;
        Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtra("command", COMMAND_REGISTER).putExtra("resultCode", code).putExtra("argument", regId);
        context.sendBroadcast(intent);
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("regId", null);
    }

    public static void enablePush(Context context) {
        prefs(context).edit().putBoolean("enabled", true).apply();
    }

    public static void disablePush(Context context) {
        prefs(context).edit().putBoolean("enabled", false).apply();
    }
}
