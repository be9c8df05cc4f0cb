// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.enums.AudioIOType (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.enums;

public class AudioIOType {
}
