// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.model.result.ConfIncomingInfo (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConfServerType;

public class ConfIncomingInfo {
    private ConfMediaType confMediaType;
    private ConfServerType confServerType;

    public ConfMediaType getConfMediaType() {
        return confMediaType;
    }
    public ConfServerType getConfServerType() {
        return confServerType;
    }
}
