// Stand-in for the Huawei meeting SDK's com.huawei.hwmfoundation.utils.network.NetworkType (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmfoundation.utils.network;

public enum NetworkType {
    NETWORK_NO;
}
