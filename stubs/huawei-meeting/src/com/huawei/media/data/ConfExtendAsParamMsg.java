// Stand-in for the Huawei meeting SDK's com.huawei.media.data.ConfExtendAsParamMsg (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.media.data;

public class ConfExtendAsParamMsg {
}
