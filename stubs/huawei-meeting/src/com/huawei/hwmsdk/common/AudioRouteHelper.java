// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.common.AudioRouteHelper (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it keeps the chosen route.
package com.huawei.hwmsdk.common;

import com.huawei.hwmsdk.enums.AudioRouteType;
import com.huawei.hwmsdk.enums.SDKERR;

public class AudioRouteHelper {
    private static AudioRouteType route = AudioRouteType.AUDIO_ROUTE_SPEAKER;

    public static void setOutCall() {
    }
    /** Toggles between speaker and receiver. */
    public static synchronized SDKERR changeAudioRouter() {
        route = route == AudioRouteType.AUDIO_ROUTE_SPEAKER ? AudioRouteType.AUDIO_ROUTE_RECEIVER : AudioRouteType.AUDIO_ROUTE_SPEAKER;
        return SDKERR.SDKERR_SUCCESS;
    }
    public static synchronized AudioRouteType getAudioRoute() {
        return route;
    }
}
