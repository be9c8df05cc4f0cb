// Stand-in for the OPPO/heytap push SDK (com.heytap.msp.push, not served): this device has no heytap push service,
// so push is not supported and no registration id is issued.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    public static void init(Context context, boolean debug) {}

    public static boolean isSupportPush(Context context) { return false; }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        callback.onError(-1, "heytap push service not available");
    }

    public static String getRegisterID() { return null; }

    public static void unRegister() {}
}
