// Stand-in for the Huawei meeting SDK's open API object that HWMSdk.getOpenApi returns (vendor SDK, not served):
// login, logout, instant meeting, join by id and 1:1 call, answered by the in-process MeetingEngine stand-in.
package com.huawei.cloudlink.openapi;

import com.huawei.cloudlink.openapi.api.param.CallParam;
import com.huawei.cloudlink.openapi.api.param.CreateConfParam;
import com.huawei.cloudlink.openapi.api.param.PasswordJoinConfParam;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.eventbus.LogoutResult;
import com.huawei.hwmbiz.login.api.AppIdAuthParam;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.jni.MeetingEngine;

/**
 * Each call settles its result code at once from MeetingEngine's login, meeting and call state,
 * then hands the callback to MeetingEngine.post, so the caller hears back later rather than inside
 * the call. The callback gets onSuccess when the code is 0, otherwise onFailed with the code and
 * message(code). message(code) writes its own text for three engine codes and asks SDKERR for the
 * rest.
 */
public class OpenApi {
    /** Throws IllegalStateException while the SDK is not initialised, as the SDK does. */
    public void loginByAppId(AppIdAuthParam param, HwmCallback<LoginResult> callback) {
        int code = MeetingEngine.login(param.getThirdUserId(), param.getUserName(), param.getNonce(), param.getSignature());
        MeetingEngine.post(() -> {
            if (code == 0) {
                callback.onSuccess(new LoginResult());
            } else {
                callback.onFailed(code, message(code));
            }
        });
    }

    public void logout(HwmCallback<LogoutResult> callback) {
        boolean wasLoggedIn = MeetingEngine.logout();
        MeetingEngine.post(() -> {
            if (wasLoggedIn) {
                callback.onSuccess(new LogoutResult());
            } else {
                callback.onFailed(MeetingEngine.NOT_LOGGED_IN, message(MeetingEngine.NOT_LOGGED_IN));
            }
        });
    }

    /** Creates a meeting now (one hour long) hosted by the logged-in user, and enters it. */
    public void createConf(CreateConfParam param, HwmCancelableCallBack<ConfInfo> callback) {
        int code;
        ConfInfo info = null;
        if (!MeetingEngine.isLoggedIn()) {
            code = MeetingEngine.NOT_LOGGED_IN;
        } else if (MeetingEngine.isInConf() || MeetingEngine.isInCall()) {
            code = MeetingEngine.IN_CONF;
        } else {
            info = MeetingEngine.addConf(param.getSubject(), System.currentTimeMillis() / 1000, 60,
                    param.isNeedPassword(), param.getVmrId(), MeetingEngine.STATE_BOOKED);
            code = MeetingEngine.join(info.getConfId(), info.getConfPwd());
        }
        ConfInfo result = info;
        MeetingEngine.post(() -> {
            if (code == 0) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code, message(code));
            }
        });
    }

    public void joinConf(PasswordJoinConfParam param, HwmCancelableCallBack<Void> callback) {
        int code = MeetingEngine.join(param.getConfId(), param.getPassword());
        MeetingEngine.post(() -> {
            if (code == 0) {
                callback.onSuccess(null);
            } else {
                callback.onFailed(code, message(code));
            }
        });
    }

    public void startCall(CallParam param, HwmCancelableCallBack<Void> callback) {
        int code = MeetingEngine.isLoggedIn() ? MeetingEngine.startCall(param.getThirdAccountId(), param.isVideo()) : MeetingEngine.NOT_LOGGED_IN;
        MeetingEngine.post(() -> {
            if (code == 0) {
                callback.onSuccess(null);
            } else {
                callback.onFailed(code, message(code));
            }
        });
    }

    public static String message(int code) {
        switch (code) {
            case MeetingEngine.ALREADY_LOGGED_IN:
                return "already logged in";
            case MeetingEngine.CONF_ENDED:
                return "meeting has ended";
            case MeetingEngine.BUSY:
                return "already in a meeting or call";
            default:
                return SDKERR.enumOf(code).getDescription();
        }
    }
}
