// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.model.result.MeetingInfo (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConfServerType;

public class MeetingInfo {
    private ConfMediaType mediaType;
    private ConfServerType confServerType;

    public ConfMediaType getMediaType() {
        return mediaType;
    }
    public ConfServerType getConfServerType() {
        return confServerType;
    }
}
