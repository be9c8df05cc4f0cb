// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.IConfCtrl (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk;

import com.huawei.hwmsdk.common.SdkApi;

public class IConfCtrl extends SdkApi {
    public IConfCtrl(long cPointer) {
        super(cPointer);
    }
}
