// Stand-in for the Huawei meeting SDK's com.huawei.media.audio.AudioDeviceAndroid (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.media.audio;

public class AudioDeviceAndroid {
    public static void setJniType(int a0) {
    }
}
