// Stand-in for the Huawei meeting SDK's com.huawei.hwmbiz.impl.BizAction (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmbiz.impl;

public interface BizAction {
}
