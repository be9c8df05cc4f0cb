/*
 * Places a one-to-one audio or video call after checking that no meeting or call is running, that
 * the network is up and that the SIP check passes. dispatchStartCall then picks the callee by
 * third-party account ID, else by number, else by account. Each path resolves a display name,
 * stores it as the CallRecordModel in ConfUIConfig and calls dialPeer. dialPeer reads that stored
 * name and builds the native call request on the main thread. Once the call starts, it reports
 * success and runs onCallStarted, which plays the ring tone, opens the call screen and applies the
 * beauty and howling-detection settings.
 */
package com.huawei.cloudlink.openapi.api.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.cloudlink.openapi.api.param.CallParam;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.model.CallRecordModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.MediaUtil;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.sdk.model.call.entity.PeerInfo;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.CallType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.CallBasicMemberInfo;
import com.huawei.hwmsdk.model.result.StartCallInfo;
import com.huawei.hwmsdk.model.result.StartCallResult;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * 呼叫
 *
 */
@OpenSdkClass(name = "StartCallAction")
public class StartCallAction implements com.huawei.hwmbiz.impl.BizAction {
    static final String logTag = "i";


    CallParam callParam;
    HwmCancelableCallBack<Void> callback;

    public StartCallAction(CallParam callParam, HwmCancelableCallBack<Void> callback) {
        this.callParam = callParam;
        this.callback = callback;
    }

    /**
     * 判断sip消息
     */
    private void checkSipAndStart() {
        // The Integer delivered on success is not read; any success moves on to the call dispatch
        // using the fields set in the constructor.
        PreMeetingCheck.getInstance().checkSip(HWMBizSdk.getApplication(), new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                dispatchStartCall(callParam, callback);
            }

            @Override
            public void onFailed(int code, String desc) {
                // SIP check failures are passed through with their own code and description, on
                // the main thread.
                HwmContext.getInstance().runOnMainThread(() ->
                        callback.onFailed(code, desc));
            }
        });
    }

    private void startCallByThirdAccount(String num, String name, String account, PeerInfo peerInfo, boolean isSip) {
        // Looks up the corporate contact by the third-party account ID and observes the result on
        // the main thread.
        CorporateContactInfoImpl.getInstance(HWMBizSdk.getApplication())
                .queryUserDetailByThirdAccount(callParam.getThirdAccountId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        contactInfo -> {
                            // A null contact ends the flow with no dial and no callback.
                            if (contactInfo == null) {
                                return;
                            }
                            // The dialled number becomes the contact's bound number, while the
                            // call record below keeps the caller's num; with no nickname and a
                            // named contact, the record is (contact name, num, third-party ID).
                            peerInfo.setPeerNumber(contactInfo.getBindNum());
                            if (TextUtils.isEmpty(name)) {
                                if (!TextUtils.isEmpty(contactInfo.getName())) {
                                    ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(contactInfo.getName(), num,
                                            callParam.getThirdAccountId()));
                                } else {
                                    ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(num, num, callParam.getThirdAccountId()));
                                }
                            } else {
                                ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(name, num, callParam.getThirdAccountId()));
                            }
                            // Here account holds the callee UUID passed by dispatchStartCall; it
                            // is copied into the contact only when the contact has no account of
                            // its own.
                            if (StringUtil.isNotEmpty(account) && StringUtil.isEmpty(contactInfo.getAccount())) {
                                contactInfo.setAccount(account);
                            }
                            dialPeer(peerInfo, isSip);
                        },
                        throwable -> {
                            HCLog.e(logTag, "handleStartCallByThirdAccountId throwable" + throwable.toString());
                            notifyContactNotExisted();
                        }
                );
    }

    /**
     * Every contact lookup error ends in this Contact_CONTACT_NotExisted failure, posted to the
     * main thread.
     */
    private void notifyContactNotExisted() {
        HwmContext.getInstance().runOnMainThread(() -> {
            callback.onFailed(Error.Contact_CONTACT_NotExisted.getCode(),
                    Error.Contact_CONTACT_NotExisted.getMessage());
        });
    }

    /**
     * 发起呼叫，已存在会议或呼叫时失败
     */
    public void startCall2() {
        // Either an active meeting or an active call blocks the new call; this failure is
        // delivered synchronously on the caller's thread, unlike the posted failures elsewhere.
        if (NativeSDK.getConfMgrApi().isInConf() || PrivateNativeSDK.getPrivateCallApi().isInCall()) {
            if (callback != null) {
                callback.onFailed(SDKERR.UISDK_COMMON_ERROR.getValue(), "conf or call has existed:已存在会议或呼叫");
            }
            HCLog.i(logTag, "StartCallAction startCall failed since conf or call has existed");
            return;
        }

        // 获取当前活动界面
        Activity activity = HCActivityManager.getInstance().getCurrentActivity();

        PreMeetingCheck.getInstance().checkNetworkTypeV1(activity).observeOn(AndroidSchedulers.mainThread()).subscribe(
                hasNetwork -> {
                    // Null or false means no network, and the caller gets onCancel rather than
                    // onFailed; an error from the check is only logged.
                    if (hasNetwork != null && hasNetwork.booleanValue()) {
                        checkSipAndStart();
                    } else {
                        HCLog.i(logTag, "start call canceled.");
                        callback.onCancel();
                    }
                }, throwable -> {
                    HCLog.e(logTag, "start call failed: " + throwable.toString());
                });
    }

    private void dialPeer(PeerInfo peerInfo, boolean isSip) {
        HwmContext.getInstance().runOnMainThread(() -> {
                // The name is read when the posted task runs, after the dispatch path has stored
                // its CallRecordModel.
                String recordName = ConfUIConfig.getInstance().getCallRecordModel().getName();
                CallBasicMemberInfo contactInfo = new CallBasicMemberInfo();
                contactInfo.setName(peerInfo.getPeerName());
                contactInfo.setNumber(peerInfo.getPeerNumber());
                StartCallInfo callInfo = new StartCallInfo();
                // isSip comes from callParam.isVideo(): true gives a video call and false an audio
                // call; camera and microphone follow the current permissions only.
                callInfo.setCallType(isSip ? CallType.VIDEO : CallType.AUDIO);
                callInfo.setCalleeInfo(contactInfo);
                callInfo.setIsCamOn(PermissionUtil.hasPermission("CAMERA_PERMISSION"));
                callInfo.setIsMicOn(PermissionUtil.hasPermission("AUDIO_PERMISSION"));

                ConfUIConfig.getInstance().setPeerInfo(peerInfo);
                PrivateNativeSDK.getPrivateCallApi().startCall(callInfo, new SdkCallback<StartCallResult>() {
                    @Override
                    public void onSuccess(StartCallResult startCallResult) {
                        // Success is reported to the callback before the ring tone and navigation
                        // in onCallStarted; failures carry the SDK code and description.
                        callback.onSuccess(null);
                        onCallStarted(isSip, recordName);
                    }

                    @Override
                    public void onFailed(SDKERR retCode) {
                        callback.onFailed(retCode.getValue(), retCode.getDescription());
                    }
                });
            }
        );
    }

    private static void onCallStarted(boolean isSip, String recordName) {
        HCLog.i(logTag, " handleStartCallSuccess ");
        // 播放拨打电话的铃声
        MediaUtil.getInstance().playResponseRing(0, "conf_ring.wav");
        // 发起呼叫后跳转到呼叫页
        ConfRouter.actionStartCall(isSip, recordName);

        // The beauty and howling-detection settings are each read and applied independently; an
        // error in one is logged and does not affect the other or the call.
        HWMBizSdk.getPrivateConfigApi().isOpenBeauty()
                .subscribe(
                        isOpen -> {
                            NativeSDK.getDeviceMgrApi().enableBeauty(isOpen.booleanValue());
                        },
                        throwable -> {
                            HCLog.e(logTag, "handleStartCallSuccess isOpenBeauty error " + throwable);
                        }
                );

        HWMBizSdk.getPrivateConfigApi().isHowlAutoMute()
                .subscribe(
                        isOpen -> {
                            NativeSDK.getDeviceMgrApi().enableHowlingDetection(isOpen.booleanValue());
                        },
                        throwable -> {
                            HCLog.e(logTag, "isHowlAutoMute error " + throwable);
                        }
                );
    }


    /**
     * 按第三方账号、号码或账号发起呼叫
     *
     * @param callParam 呼叫参数
     */
    private void dispatchStartCall(CallParam callParam, final HwmCallback<Void> callback) {
        // For example, a third-party ID together with a number still takes the third-party path; a
        // number alone takes the number path; with neither, the account path runs.
        String num = callParam.getNumber();
        String name = callParam.getNickName();
        String account = callParam.getAccount();
        String peerUuid = callParam.getCalleeUuid();
        boolean isSip = callParam.isVideo();
        PeerInfo peerInfo = new PeerInfo();
        peerInfo.setPeerName(name);
        peerInfo.setPeerNumber(num);
        peerInfo.setPeerThirdAccountId(callParam.getThirdAccountId());
        if (!TextUtils.isEmpty(callParam.getThirdAccountId())) {
            // The callee UUID is passed in the slot that startCallByThirdAccount calls account.
            startCallByThirdAccount(num, name, peerUuid, peerInfo, isSip);
        } else if (!TextUtils.isEmpty(num)) {
            startCallByNumber(num, name, peerUuid, peerInfo, isSip);
        } else {
            startCallByAccount(account, name, peerInfo, isSip);
        }
    }

    private void startCallByNumber(String num, String name, String peerUuid, PeerInfo peerInfo, boolean isSip) {
        // With a nickname supplied no lookup is needed: the record pairs that name with the number
        // and the call is dialled at once.
        if (!TextUtils.isEmpty(name)) {
            ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(name, num));
            dialPeer(peerInfo, isSip);
            return;
        } else {
            CorporateContactInfoImpl.getInstance(HWMBizSdk.getApplication()).queryUserDetailByNumber(num)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            contactInfo -> {
                                // The display name is the contact's name when it has one,
                                // otherwise the number itself, giving a record of (num, num).
                                if (contactInfo != null && !TextUtils.isEmpty(contactInfo.getName())) {
                                    ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(contactInfo.getName(), num));
                                } else {
                                    ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(num, num));
                                }
                                dialPeer(peerInfo, isSip);
                            },
                            throwable -> {
                                HCLog.e(logTag, "handleStartCallByNum throwable" + throwable.toString());
                                notifyContactNotExisted();
                            }
                    );
        }
    }

    private void startCallByAccount(String account, String name, PeerInfo peerInfo, boolean isSip) {
        // An empty account means no lookup, no dial and no callback.
        if (!TextUtils.isEmpty(account)) {
            CorporateContactInfoImpl.getInstance(HWMBizSdk.getApplication()).queryUserDetailByAccount(account)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            contactInfo -> {
                                if (contactInfo == null) {
                                    return;
                                }
                                // Both the dialled number and the record's number come from the
                                // contact's bound number; the display name falls back from
                                // nickname to contact name to that number.
                                String num = contactInfo.getBindNum();
                                peerInfo.setPeerNumber(num);
                                if (TextUtils.isEmpty(name)) {
                                    if (!TextUtils.isEmpty(contactInfo.getName())) {
                                        ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(contactInfo.getName(), num));
                                    } else {
                                        ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(num, num));
                                    }
                                } else {
                                    ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(name, num));
                                }
                                dialPeer(peerInfo, isSip);
                            },
                            throwable -> {
                                HCLog.e(logTag, "handleStartCallByAccount throwable" + throwable.toString());
                                notifyContactNotExisted();
                            }
                    );
        }
    }
}
