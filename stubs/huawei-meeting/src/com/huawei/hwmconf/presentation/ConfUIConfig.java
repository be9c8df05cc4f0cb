// Stand-in for the Huawei meeting SDK's com.huawei.hwmconf.presentation.ConfUIConfig (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it keeps the state it is given.
package com.huawei.hwmconf.presentation;

import com.huawei.hwmconf.presentation.model.CallRecordModel;
import com.huawei.hwmconf.sdk.model.call.entity.PeerInfo;
import com.huawei.hwmsdk.enums.SwitchRoleStatusType;

public class ConfUIConfig {
    private static final ConfUIConfig instance = new ConfUIConfig();
    private CallRecordModel callRecordModel;
    private PeerInfo peerInfo;
    private boolean sharingLockEnable;
    private int watchLockUserId;
    private SwitchRoleStatusType switchAudienceStatus;
    private SwitchRoleStatusType switchAttendeeStatus;

    public static ConfUIConfig getInstance() {
        return instance;
    }
    public CallRecordModel getCallRecordModel() {
        return callRecordModel;
    }
    public void setCallRecordModel(CallRecordModel callRecordModel) {
        this.callRecordModel = callRecordModel;
    }
    public void setPeerInfo(PeerInfo peerInfo) {
        this.peerInfo = peerInfo;
    }
    public boolean isSharingLockEnable() {
        return sharingLockEnable;
    }
    public int getWatchLockUserId() {
        return watchLockUserId;
    }
    public SwitchRoleStatusType getSwitchAudienceStatus() {
        return switchAudienceStatus;
    }
    public SwitchRoleStatusType getSwitchAttendeeStatus() {
        return switchAttendeeStatus;
    }
}
