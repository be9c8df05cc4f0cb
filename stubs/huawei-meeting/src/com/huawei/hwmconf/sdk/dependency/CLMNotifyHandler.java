// Stand-in for the Huawei meeting SDK's meeting/call event handler that the app registers (vendor SDK, not served).
package com.huawei.hwmconf.sdk.dependency;

import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

public interface CLMNotifyHandler {
    void onConfEnded(ConfEndedReason reason);

    void onLeaveConf(int reason);

    void onConfDetailNotify(ConfInfo info);

    void onCallEnded(CallInfo callInfo);
}
