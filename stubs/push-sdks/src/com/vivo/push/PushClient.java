// Stand-in for the vivo push SDK (com.vivo.push, not served): this device has no vivo push service, so
// isSupport is false, initialize fails and no registration id is issued.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

public class PushClient {
    private static PushClient instance;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) instance = new PushClient();
        return instance;
    }

    public boolean isSupport() { return false; }

    public void initialize() throws VivoPushException {
        throw new VivoPushException("vivo push service not available");
    }

    public void turnOnPush(IPushActionListener listener) { listener.onStateChanged(101); }

    public void turnOffPush(IPushActionListener listener) { listener.onStateChanged(0); }

    public String getRegId() { return null; }
}
