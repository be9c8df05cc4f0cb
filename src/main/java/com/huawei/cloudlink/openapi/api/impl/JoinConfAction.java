/*
 * Joins a meeting by its ID for an open-API caller and reports the result through one cancelable
 * callback. execute checks the ID and runs a network-type check on the current activity, then
 * joinConf picks one of three paths. The user joins directly by ID when logged in or holding
 * account info, by nonce when a nonce was given, and anonymously otherwise. The nonce and
 * anonymous paths fill in a missing nickname from local storage or the Bluetooth adapter name,
 * save it, set the server and TLS mode, then call the SDK. Success routes to the meeting screen,
 * failures are mapped to codes and messages, and a PermissionCancel event becomes onCancel.
 */
package com.huawei.cloudlink.openapi.api.impl;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.api.param.JoinConfParam;
import com.huawei.cloudlink.openapi.api.param.PasswordJoinConfParam;
import com.huawei.cloudlink.permission.R;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.impl.ConfAction;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.eventbus.PermissionCancel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallbackWithErrorData;
import com.huawei.hwmsdk.enums.LoginClientType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.VerifyMode;
import com.huawei.hwmsdk.model.param.AnonymousJoinConfParam;
import com.huawei.hwmsdk.model.param.JoinConfByIdParam;
import com.huawei.hwmsdk.model.param.NonceJoinConfParam;
import com.huawei.hwmsdk.model.param.VerifyParam;
import com.huawei.hwmsdk.model.result.JoinConfFailedInfo;
import com.huawei.hwmsdk.model.result.JoinConfResultInfo;
import com.huawei.hwmsdk.model.result.ServerInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@OpenSdkClass(name = "JoinConfAction")
public class JoinConfAction implements ConfAction {
    private static final String TAG = "d";

    /**
     * Caller's callback, shared by all three join paths; every notification is skipped when it is
     * null, and routing to the meeting screen on success also happens only when it is non-null.
     */
    private HwmCancelableCallBack<Void> callback;
    /**
     * Cast from the constructor's JoinConfParam; its nickname is overwritten when it was empty and
     * a fallback name is found.
     */
    private PasswordJoinConfParam joinParam;
    /**
     * When non-null and the user is neither logged in nor holding account info, this selects the
     * nonce path instead of the anonymous one.
     */
    private String nonce;
    /**
     * Last stage of the anonymous path: success is reported to the caller before routing to the
     * anonymous meeting screen, and failures go through onAnonymousJoinFailed for code-specific
     * handling.
     */
    private HwmCallback<JoinConfResultInfo> anonymousJoinCallback = new HwmCallback<JoinConfResultInfo>() {
        @Override
        public void onSuccess(JoinConfResultInfo joinConfResultInfo) {
            HCLog.i(TAG, " anonymousJoinConf onSuccess ");
            if (callback != null) {
                callback.onSuccess(null);
                ConfRouter.actionAnonymousJoinConf(joinConfResultInfo);
            }
        }

        @Override
        public void onFailed(int retCode, String desc) {
            onAnonymousJoinFailed(retCode, desc);
        }
    };
    /**
     * Handles results like the anonymous callback but routes to the nonce meeting screen; its
     * failures also go through onAnonymousJoinFailed.
     */
    private HwmCallback<JoinConfResultInfo> nonceJoinCallback = new HwmCallback<JoinConfResultInfo>() {
        @Override
        public void onSuccess(JoinConfResultInfo joinConfResultInfo) {
            HCLog.i(TAG, "nonceJoinConf onSuccess ");
            if (callback != null) {
                callback.onSuccess(null);
                ConfRouter.actionNonceJoinConf(joinConfResultInfo);
            }
        }

        @Override
        public void onFailed(int retCode, String desc) {
            onAnonymousJoinFailed(retCode, desc);
        }
    };

    public JoinConfAction(JoinConfParam joinConfParam, HwmCancelableCallBack<Void> callBack) {
        this(joinConfParam, null, callBack);
    }

    /**
     * Registers with the default EventBus at once, so a PermissionCancel posted during the
     * pre-meeting check reaches this instance. The param must be a PasswordJoinConfParam or the
     * cast throws ClassCastException.
     */
    public JoinConfAction(JoinConfParam joinConfParam, String nonceString, HwmCancelableCallBack<Void> callBack) {
        joinParam = (PasswordJoinConfParam) joinConfParam;
        callback = callBack;
        nonce = nonceString;
        HCLog.i(TAG, "on init with param : " + joinConfParam.toString());
        EventBus.getDefault().register(this);
    }

    /**
     * Maps failures of the nonce and anonymous joins. An invalid-UUID code closes the current
     * activity and opens phone verification without notifying the callback, and a need-password
     * code is reported with a localized message. Any other code uses the ErrorMessageFactory text
     * or, when that is empty, a generic join-failed string.
     */
    private void onAnonymousJoinFailed(int retCode, String desc) {
        HCLog.i(TAG, " handleAnonymousJoinConfFailed retCode: " + retCode + ", desc:" + desc);
        if (retCode == SDKERR.CMS_AUTH_INVALID_UUID.getValue()) {
            HCActivityManager.getInstance().getCurrentActivity().finish();
            Router.openUrl("cloudlink://hwmeeting/conf?action=phoneverification");
        } else if (retCode == SDKERR.CMS_CONF_AUTHEN_NEED_PASSWORD.getValue()) {
            if (callback != null) {
                callback.onFailed(SDKERR.CMS_CONF_AUTHEN_NEED_PASSWORD.getValue(),
                        Utils.getResContext().getString(R.string.hwmconf_id_psd_not_exist));
            }
        } else {
            String errorDesc = ErrorMessageFactory.create(retCode);
            if (TextUtils.isEmpty(errorDesc)) {
                errorDesc = Utils.getResContext().getString(R.string.hwmconf_join_fail_tip);
            }
            if (callback != null) {
                callback.onFailed(retCode, errorDesc);
            }
        }
    }

    /**
     * Login state decides the route: a logged-in user or one with cached account info always joins
     * by ID, even when a nonce was supplied.
     */
    private void joinConf() {
        if (LoginStatusCache.isLogin() || LoginStatusCache.hasAccountInfo()) {
            joinConfById();
        } else {
            if (nonce != null) {
                this.joinConfByNonceFlow();
            } else {
                this.joinConfAnonymously();
            }
        }
    }

    /**
     * Tells a missing password apart from a wrong one. With an empty password the caller gets
     * UISDK_JOINCONF_NEED_PASSWORD so it can prompt; otherwise the server rejected the supplied
     * password and CMS_CONF_NOT_FOUND_OR_AUTH_FAILED is reported.
     */
    private void handleNeedPasswordNotify() {
        HCLog.i(TAG, " handleJoinConfNeedPwdNotify ");
        if (TextUtils.isEmpty(joinParam.getPassword())) {
            if (callback != null) {
                callback.onFailed(SDKERR.UISDK_JOINCONF_NEED_PASSWORD.getValue(), SDKERR.UISDK_JOINCONF_NEED_PASSWORD.getDescription());
            }
        } else {
            if (callback != null) {
                callback.onFailed(SDKERR.CMS_CONF_NOT_FOUND_OR_AUTH_FAILED.getValue(), "会议id或者密码错误");
            }
        }
    }

    /**
     * Called for both data-not-found and not-found-or-auth-failed, so both reach the caller as one
     * code and message.
     */
    private void handlePasswordErrorNotify() {
        HCLog.i(TAG, " handleJoinConfPwdErrorNotify ");
        if (callback != null) {
            callback.onFailed(SDKERR.CMS_CONF_NOT_FOUND_OR_AUTH_FAILED.getValue(), "会议ID或密码错误");
        }
    }

    /**
     * Builds the nonce request with the ID-join parameters nested inside it; the speaker is always
     * requested on.
     */
    private void joinConfByNonceFlow() {
        HCLog.i(TAG, " nonceJoinConf id: " + joinParam.getConfId());

        NonceJoinConfParam nonceJoinConfParam = new NonceJoinConfParam();
        JoinConfByIdParam idParam = new JoinConfByIdParam();
        idParam.setNickname(joinParam.getNickname());
        idParam.setConfId(joinParam.getConfId());
        idParam.setConfPassword(joinParam.getPassword());
        idParam.setIsStopConflictConf(joinParam.isStopConflictConf());
        idParam.setIsCamOn(joinParam.isCameraOn());
        idParam.setIsSpkOn(true);
        idParam.setIsMicOn(joinParam.isMicOn());
        nonceJoinConfParam.setClientType(LoginClientType.LOGINLOGIC_E_CLOUDLINK_MOBILE);
        nonceJoinConfParam.setNonce(nonce);
        nonceJoinConfParam.setBaseJoinConfParam(idParam);

        // Initialized before the nickname lookup, so it precedes the SDK join in both branches.
        HWMBizSdk.getLoginApiV2().init();
        // 获取本地历史昵称
        if (StringUtil.isEmpty(joinParam.getNickname())) {
            // The nickname lookup is asynchronous. The join starts only in its subscriber on the
            // main thread, after idParam and joinParam both hold the chosen name. An empty stored
            // name falls back to the device's Bluetooth adapter name.
            ConfSysDaoImpl.getInstance(Utils.getApp()).getNickName()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(nickName -> {
                        String nickname = nickName;
                        if (TextUtils.isEmpty(nickname)) {
                            nickname = BluetoothAdapter.getDefaultAdapter().getName();
                        }
                        idParam.setNickname(nickname);
                        joinParam.setNickname(nickname);
                        // 调用sdk接口发起会议
                        joinConfByNonce(nonceJoinConfParam, nonceJoinCallback);
                    }, throwable -> {
                        // A failed lookup does not join. The failure goes through
                        // nonceJoinCallback and so through onAnonymousJoinFailed, which gives
                        // UISDK_COMMON_ERROR the factory message or the generic join-failed text.
                        HCLog.e(TAG, throwable.toString());
                        if (nonceJoinCallback != null) {
                            nonceJoinCallback.onFailed(SDKERR.UISDK_COMMON_ERROR.getValue(), "getNickName failed:获取昵称失败");
                        }
                    });
        } else {
            joinConfByNonce(nonceJoinConfParam, nonceJoinCallback);
        }
    }

    /**
     * Pushes the SDK-configured address and port into the native network layer and sets TLS
     * verification. It uses server verification when the CA handle reports verified and none
     * otherwise, with an empty cert path when no CA path is set. The nonce and anonymous paths
     * call this just before their join request.
     */
    private void configureServer() {
        // 配置mServer
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setServerAddr(HWMSdk.getSdkConfig().getServerAddress());
        serverInfo.setServerPort(HWMSdk.getSdkConfig().getServerPortIntValue());
        NativeSDK.getNetworkApi().setServerAddress(serverInfo);

        VerifyParam verifyParam = new VerifyParam();
        verifyParam.setVerifyMode(Login.getServerCaHandle().isVerified() ? VerifyMode.VERIFY_MODE_SERVER : VerifyMode.VERIFY_MODE_NONE);
        verifyParam.setCertPath(TextUtils.isEmpty(Login.getServerCaHandle().getCaPath()) ? "" : Login.getServerCaHandle().getCaPath());
        // 配置是否验证服务器证书
        PrivateNativeSDK.getPrivateNetworkApi().setTlsVerify(verifyParam);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberPermissionCancel(PermissionCancel cancel) {
        HCLog.i(TAG, "subscriberPermissionCancel ：" + cancel.isCancelPermission());
        if (callback != null) {
            callback.onCancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Mirrors the nonce flow with an AnonymousJoinConfParam; whether SMS verification is needed
     * comes from ConfUI's anonymous-join handle.
     */
    private void joinConfAnonymously() {
        PrivateNativeSDK.getPrivateUtilsApi().startEvent("ut_index_common_join_conf");
        HCLog.i(TAG, " anonymousJoinConf id: " + joinParam.getConfId());
        AnonymousJoinConfParam anonymousJoinConfParam = new AnonymousJoinConfParam();
        anonymousJoinConfParam.setNickname(joinParam.getNickname());
        anonymousJoinConfParam.setIsNeedSmsVerify(ConfUI.getAnonymousJoinConfDifferenceHandle().isNeedPhoneVerfication());
        anonymousJoinConfParam.setConfId(joinParam.getConfId());
        anonymousJoinConfParam.setConfPassword(joinParam.getPassword());
        anonymousJoinConfParam.setIsCamOn(joinParam.isCameraOn());
        anonymousJoinConfParam.setIsSpkOn(true);
        anonymousJoinConfParam.setIsMicOn(joinParam.isMicOn());

        HWMBizSdk.getLoginApiV2().init();
        // 获取本地历史昵称
        if (StringUtil.isEmpty(joinParam.getNickname())) {
            // Same nickname fallback as the nonce flow: the join waits for the stored name, then
            // uses the Bluetooth name if that is empty.
            ConfSysDaoImpl.getInstance(Utils.getApp()).getNickName()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(nickName -> {
                        String nickname = nickName;
                        if (TextUtils.isEmpty(nickname)) {
                            nickname = BluetoothAdapter.getDefaultAdapter().getName();
                        }
                        anonymousJoinConfParam.setNickname(nickname);
                        joinParam.setNickname(nickname);
                        // 调用sdk接口发起会议
                        joinConfAnonymouslyById(anonymousJoinConfParam, anonymousJoinCallback);
                    }, throwable -> {
                        HCLog.e(TAG, throwable.toString());
                        if (anonymousJoinCallback != null) {
                            anonymousJoinCallback.onFailed(SDKERR.UISDK_COMMON_ERROR.getValue(),
                                    "getNickName failed:获取昵称失败");
                        }
                    });
        } else {
            joinConfAnonymouslyById(anonymousJoinConfParam, anonymousJoinCallback);
        }
    }

    /**
     * The camera is requested only if the caller asked for it and the camera permission is already
     * granted; for example, isCameraOn true without the permission joins with the camera off.
     */
    private void joinConfById() {
        HCLog.i(TAG, "enter joinConfById " + StringUtil.formatConfId(joinParam.getConfId()));
        JoinConfByIdParam idParam = new JoinConfByIdParam()
                .setConfId(joinParam.getConfId())
                .setConfPassword(joinParam.getPassword())
                .setIsCamOn(joinParam.isCameraOn() && PermissionUtil.hasCamPermission())
                .setIsMicOn(joinParam.isMicOn())
                .setIsSpkOn(true)
                .setIsStopConflictConf(joinParam.isStopConflictConf())
                .setNickname(joinParam.getNickname());

        // Each failure is recorded with the UT handle as type 0 before mapping. The
        // password-related codes return early, so the caller gets one failure, not a second
        // generic one.
        NativeSDK.getConfMgrApi().joinConfById(idParam, new SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo>() {
            @Override
            public void onFailed(SDKERR sdkerr, JoinConfFailedInfo joinConfFailedInfo) {
                HCLog.i(TAG, " enterConfById onFailed retCode: " + sdkerr);
                Foundation.getUTHandle().addUTCommonJoinConf(idParam == null ? "" : idParam.getConfId(),
                        0, String.valueOf(sdkerr.getValue()), sdkerr.getDescription());
                if (sdkerr == SDKERR.CMS_CONF_AUTHEN_NEED_PASSWORD) {
                    handleNeedPasswordNotify();
                    return;
                }
                if (sdkerr == SDKERR.CMS_CONF_DATA_NOT_FOUND || sdkerr == SDKERR.CMS_CONF_NOT_FOUND_OR_AUTH_FAILED) {
                    handlePasswordErrorNotify();
                    return;
                }
                if (callback != null) {
                    callback.onFailed(sdkerr.getValue(), sdkerr.getDescription());
                }
            }

            @Override
            public void onSuccess(JoinConfResultInfo confResultInfo) {
                HCLog.i(TAG, " enterConfById onSuccess  ");
                // Routing to the meeting screen happens only when a callback exists, and only
                // after the caller has been told of success.
                if (callback != null) {
                    callback.onSuccess(null);
                    ConfRouter.actionJoinConfById(confResultInfo);
                }
            }
        });
    }

    /**
     * Entry point. A conference ID containing anything but digits ends the call here, before the
     * network check and without a callback. The check runs against the current activity, and its
     * result is handled on the main thread.
     */
    public void execute() {
        PrivateNativeSDK.getPrivateUtilsApi().startEvent("ut_index_common_join_conf");

        HCLog.i(TAG, " userClick enter conf by id confId: " + StringUtil.formatString(joinParam.getConfId()));
        if (!StringUtil.onlyContainNum(joinParam.getConfId())) {
            HCLog.i(TAG, "confId contain other character");
            return;
        }
        Activity activity = HCActivityManager.getInstance().getCurrentActivity();
        PreMeetingCheck.getInstance().checkNetworkTypeV1(activity).observeOn(AndroidSchedulers.mainThread()).subscribe(success -> {
            // Only an explicit true joins; null or false means the user declined and is reported
            // as a cancel. Unregistering after joinConf stops later PermissionCancel events from
            // cancelling a join already under way; on decline or error the registration stays.
            if (success != null && success) {
                JoinConfAction.this.joinConf();
                //取消注册
                EventBus.getDefault().unregister(this);
            } else {
                //取消加入会议
                if (callback != null) {
                    callback.onCancel();
                }
            }
        }, error -> {
            // An error from the check is reported as a cancel, not as a failure.
            if (callback != null) {
                callback.onCancel();
            }
            HCLog.e(TAG, "join conf failed: " + error.toString());
        });
    }

    /**
     * The nickname is saved without waiting; a save error is only logged and does not stop the
     * join. The callback parameter shadows the field, so results go to nonceJoinCallback, not
     * straight to the caller.
     */
    private void joinConfByNonce(NonceJoinConfParam nonceJoinConfParam, HwmCallback<JoinConfResultInfo> callback) {
        ConfSysDaoImpl.getInstance(Utils.getApp()).saveNickName(nonceJoinConfParam.getBaseJoinConfParam().getNickname())
                .subscribe(s -> HCLog.i(TAG, "saveNickName"),
                        throwable -> HCLog.e(TAG, throwable.toString()));
        configureServer();
        // 调用sdk接口发起会议
        PrivateNativeSDK.getPrivateConfMgrApi().joinConfByNonce(nonceJoinConfParam,
                new SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo>() {
                    @Override
                    public void onFailed(SDKERR sdkerr, JoinConfFailedInfo joinConfFailedInfo) {
                        HCLog.i(TAG, " NonceEnterConfWithConfId failed");
                        callback.onFailed(sdkerr.getValue(), sdkerr.getDescription());
                    }

                    @Override
                    public void onSuccess(JoinConfResultInfo joinConfResultInfo) {
                        HCLog.i(TAG, " nonceEnterConfWithConfId success");
                        callback.onSuccess(joinConfResultInfo);
                    }
                });
    }

    /**
     * Same sequence as joinConfByNonce but through the public conf API, and both outcomes are
     * recorded with UT type 2; a null result on success is recorded with an empty ID.
     */
    private void joinConfAnonymouslyById(AnonymousJoinConfParam anonymousJoinConfParam, HwmCallback<JoinConfResultInfo> callback) {
        ConfSysDaoImpl.getInstance(Utils.getApp()).saveNickName(anonymousJoinConfParam.getNickname())
                .subscribe(s -> HCLog.i(TAG, "saveNickName"),
                        throwable -> HCLog.e(TAG, throwable.toString()));
        configureServer();
        // 调用sdk接口发起会议
        NativeSDK.getConfMgrApi().joinConfAnonymouslyById(anonymousJoinConfParam,
                new SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo>() {
                    @Override
                    public void onFailed(SDKERR sdkerr, JoinConfFailedInfo joinConfFailedInfo) {
                        HCLog.i(TAG, " anonymousEnterConfWithConfId failed");
                        Foundation.getUTHandle().addUTCommonJoinConf(anonymousJoinConfParam.getConfId(),
                                2, String.valueOf(sdkerr.getValue()), sdkerr.getDescription());
                        callback.onFailed(sdkerr.getValue(), sdkerr.getDescription());
                    }

                    @Override
                    public void onSuccess(JoinConfResultInfo joinConfResultInfo) {
                        HCLog.i(TAG, " anonymousEnterConfWithConfId success");
                        Foundation.getUTHandle().addUTCommonJoinConf(joinConfResultInfo == null ? "" : joinConfResultInfo.getConfId(),
                                2, "0", "");
                        callback.onSuccess(joinConfResultInfo);
                    }
        });
    }
}
