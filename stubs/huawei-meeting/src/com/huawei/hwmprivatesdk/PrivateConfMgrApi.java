// Stand-in for the Huawei meeting SDK's private meeting module (vendor SDK, not served), over the in-process MeetingEngine stand-in.
package com.huawei.hwmprivatesdk;

import com.huawei.hwmsdk.common.SdkCallbackWithErrorData;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.jni.MeetingEngine;
import com.huawei.hwmsdk.model.param.ConfJoinByLinkParam;
import com.huawei.hwmsdk.model.param.NonceJoinConfParam;
import com.huawei.hwmsdk.model.result.JoinConfFailedInfo;
import com.huawei.hwmsdk.model.result.JoinConfResultInfo;

public class PrivateConfMgrApi {
    /** A link join carries no meeting id the in-process engine knows, so it fails as a missing meeting. */
    public void joinConfByLink(ConfJoinByLinkParam param, SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo> callback) {
        MeetingEngine.post(() -> callback.onFailed(SDKERR.enumOf(MeetingEngine.CONF_NOT_EXIST), new JoinConfFailedInfo()));
    }

    public void joinConfByNonce(NonceJoinConfParam param, SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo> callback) {
        MeetingEngine.post(() -> callback.onFailed(SDKERR.enumOf(MeetingEngine.CONF_NOT_EXIST), new JoinConfFailedInfo()));
    }
}
