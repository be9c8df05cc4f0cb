// Stand-in for the Huawei meeting SDK's private call module (vendor SDK, not served), over the in-process MeetingEngine stand-in.
package com.huawei.hwmprivatesdk;

import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.jni.MeetingEngine;
import com.huawei.hwmsdk.model.result.StartCallInfo;
import com.huawei.hwmsdk.model.result.StartCallResult;

public class PrivateCallApi {
    public boolean isInCall() {
        return MeetingEngine.isInCall();
    }

    public void startCall(StartCallInfo info, SdkCallback<StartCallResult> callback) {
        int code = MeetingEngine.startCall(info.getCalleeInfo() == null ? null : info.getCalleeInfo().getNumber(), info.getCallType() == com.huawei.hwmsdk.enums.CallType.VIDEO);
        MeetingEngine.post(() -> {
            if (code == 0) {
                callback.onSuccess(new StartCallResult());
            } else {
                callback.onFailed(SDKERR.enumOf(code));
            }
        });
    }
}
