// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.IConfState (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk;

import com.huawei.hwmsdk.common.SdkApi;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

import java.util.Collections;
import java.util.List;

/** Outside a meeting: no role, no share rights, no video attendees. */
public class IConfState extends SdkApi {
    public IConfState(long cPointer) {
        super(cPointer);
    }
    public ConfRole getSelfRole() {
        return null;
    }
    public boolean getConfSupportInviteShare() {
        return false;
    }
    public boolean getConfEnableCancelShare() {
        return false;
    }
    public List<AttendeeInfo> getVideoAttendeeList() {
        return Collections.emptyList();
    }
}
