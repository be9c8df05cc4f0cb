// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.model.result.AttendeeInfo (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ClientDeviceType;
import com.huawei.hwmsdk.enums.ConfAttendeeState;
import com.huawei.hwmsdk.enums.ConfRole;

public class AttendeeInfo {
    private boolean isSelf, hasInviteShareCapability, isSharing, isInviteShare;
    private ConfAttendeeState state;
    private ClientDeviceType clientDeviceType;
    private int userId;
    private String number;
    private ConfRole role;

    public boolean getIsSelf() { return isSelf; }
    public ConfAttendeeState getState() { return state; }
    public boolean getHasInviteShareCapability() { return hasInviteShareCapability; }
    public ClientDeviceType getClientDeviceType() { return clientDeviceType; }
    public boolean getIsSharing() { return isSharing; }
    public boolean getIsInviteShare() { return isInviteShare; }
    public int getUserId() { return userId; }
    public String getNumber() { return number; }
    public ConfRole getRole() { return role; }
}
