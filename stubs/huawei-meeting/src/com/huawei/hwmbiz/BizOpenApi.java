// Stand-in for the Huawei meeting SDK's business API object that HWMBizSdk.getBizOpenApi returns (vendor SDK,
// not served): booking, cloud meeting rooms, cancel and detail, answered by the in-process MeetingEngine stand-in.
package com.huawei.hwmbiz;

import com.huawei.hwmconf.sdk.model.conf.entity.ConfDetailModel;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.EditConfParam;
import com.huawei.hwmconf.sdk.model.conf.entity.VmrInfoModel;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.cloudlink.openapi.OpenApi;
import com.huawei.hwmsdk.jni.MeetingEngine;

import java.util.ArrayList;
import java.util.List;

public class BizOpenApi {
    /** Books a meeting of the logged-in user: startTime in seconds, duration in minutes, in the VMR when flagged. */
    public void bookConf(EditConfParam param, HwmCancelableCallBack<ConfInfo> callback) {
        ConfInfo info = !MeetingEngine.isLoggedIn() ? null : MeetingEngine.addConf(param.getConfSubject(),
                param.getStartTime(), param.getDuration(), param.isNeedConfPwd(),
                param.isVmrIdFlag() ? param.getVmrId() : "", MeetingEngine.STATE_BOOKED);
        MeetingEngine.post(() -> {
            if (info != null) {
                callback.onSuccess(info);
            } else {
                callback.onFailed(MeetingEngine.NOT_LOGGED_IN, SDKERR.enumOf(MeetingEngine.NOT_LOGGED_IN).getDescription());
            }
        });
    }

    public void getVmrList(HwmCallback<List<VmrInfoModel>> callback) {
        String[] room = MeetingEngine.personalRoom();
        MeetingEngine.post(() -> {
            if (room == null) {
                callback.onFailed(MeetingEngine.NOT_LOGGED_IN, SDKERR.enumOf(MeetingEngine.NOT_LOGGED_IN).getDescription());
                return;
            }
            VmrInfoModel model = new VmrInfoModel();
            model.setVmrConferenceId(room[0]);
            model.setName(room[1]);
            model.setVmrId(room[2]);
            List<VmrInfoModel> list = new ArrayList<>();
            list.add(model);
            callback.onSuccess(list);
        });
    }

    public void cancelConf(String confId, HwmCallback<Integer> callback) {
        int code = MeetingEngine.cancel(confId);
        MeetingEngine.post(() -> {
            if (code == 0) {
                callback.onSuccess(0);
            } else {
                callback.onFailed(code, OpenApi.message(code));
            }
        });
    }

    public void getConfDetail(String confId, HwmCallback<ConfDetailModel> callback) {
        ConfInfo info = MeetingEngine.getConf(confId);
        int state = MeetingEngine.getConfState(confId);
        MeetingEngine.post(() -> {
            if (info == null) {
                callback.onFailed(MeetingEngine.CONF_NOT_EXIST, OpenApi.message(MeetingEngine.CONF_NOT_EXIST));
                return;
            }
            ConfDetailModel detail = new ConfDetailModel();
            detail.setConfId(info.getConfId());
            detail.setConfSubject(info.getConfSubject());
            detail.setConfState(state);
            callback.onSuccess(detail);
        });
    }
}
