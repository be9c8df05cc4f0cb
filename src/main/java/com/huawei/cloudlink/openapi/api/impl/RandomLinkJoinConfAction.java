/*
 * Joins a conference from a link's server URL and random code. startRandomJoin checks those two
 * values and a resumed activity, then runs the network check. Through onNetworkChecked it goes
 * straight to joinByLink for anonymous joins, or first runs the model-download check for signed-in
 * ones. joinByLink builds the native join parameters, initialises the call stack and login API,
 * waits for the cached login settings and then calls the native link join, whose outcome lands in
 * onJoinSuccess or onJoinFailed. Outcomes are recorded in UT statistics with type 6 for anonymous
 * and 3 otherwise, and failures reach the callback on the main thread.
 */
package com.huawei.cloudlink.openapi.api.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.api.param.JoinConfParam;
import com.huawei.cloudlink.tup.TupManager;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmbiz.login.cache.LoginSettingCache;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.presenter.JoinConfHelper;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.common.SdkCallbackWithErrorData;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.param.ConfJoinByLinkParam;
import com.huawei.hwmsdk.model.result.JoinConfFailedInfo;
import com.huawei.hwmsdk.model.result.JoinConfResultInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * One instance serves one join: joinByLink blanks confServerUrl, randomCode and idPrefix after
 * copying them, so a second startRandomJoin on the same instance fails its empty check.
 */
@OpenSdkClass(name = "RandomLinkJoinConfAction")
public class RandomLinkJoinConfAction implements com.huawei.hwmbiz.impl.BizAction {

    private static final String logTag = "g";

    private String confServerUrl;
    private String randomCode;
    private String idPrefix;
    private boolean anonymous;
    private JoinConfParam joinParam;
    /**
     * May be null; every use in this class is guarded by a null check.
     */
    private HwmCancelableCallBack<Void> callback;

    public RandomLinkJoinConfAction(String confServerUrl, String randomCode, String idPrefix, boolean anonymous,
            JoinConfParam joinConfParam, HwmCancelableCallBack<Void> callback) {
        this.confServerUrl = confServerUrl;
        this.randomCode = randomCode;
        this.idPrefix = idPrefix;
        this.anonymous = anonymous;
        this.joinParam = joinConfParam;
        this.callback = callback;
    }

    static String getLogTag() {
        return logTag;
    }

    private void checkModelAndDownload() {
        // Whatever value the check passes back, joinByLink runs next; the activity is fetched
        // again here rather than reused from startRandomJoin.
        PreMeetingCheck.getInstance().checkModelDynamicDownload(HCActivityManager.getInstance().getResumeActivity(), b -> {
            joinByLink();
        });
    }


    private void joinByLink() {
        // Camera and microphone are on only when both requested and permitted; the speaker is
        // always on, and a null CA path becomes an empty string.
        ConfJoinByLinkParam confJoinByLinkParam = new ConfJoinByLinkParam()
                .setIsCamOn(joinParam.isCameraOn() && PermissionUtil.hasCamPermission())
                .setIsMicOn(joinParam.isMicOn() && PermissionUtil.hasPermission("AUDIO_PERMISSION"))
                .setIsSpkOn(true)
                .setNickName(joinParam.getNickname())
                .setCaPath(Login.getServerCaHandle().getCaPath() == null
                        ? "" : Login.getServerCaHandle().getCaPath())
                .setIsVerify(Login.getServerCaHandle().isVerified())
                .setConfServerUrl(confServerUrl)
                .setRandom(randomCode);

        // The conference ID prefix is set only when non-empty; otherwise the setter is skipped and
        // the gap is logged.
        if (!TextUtils.isEmpty(idPrefix)) {
            confJoinByLinkParam.setConfIdPrefix(idPrefix);
        } else {
            HCLog.i(logTag, "idPrefix is empty!");
        }

        // Cleared only after the values are copied into confJoinByLinkParam above; moving these
        // lines earlier would send empty values.
        confServerUrl = "";
        randomCode = "";
        idPrefix = "";

        // Both initialisations happen before the asynchronous settings load, so they precede the
        // native join request.
        TupManager.getInstance().checkInit();
        HWMBizSdk.getLoginApiV2().init();
        // Server port, address and the SMS-verification flag are filled only after the cached
        // login settings load on the main thread. The error branch reports a failure to the
        // callback.
        LoginSettingCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                loginSetting -> {
                    HCLog.i(logTag, " handleLinkJoinConf loginSetting ");
                    confJoinByLinkParam.setServerPort(HWMSdk.getSdkConfig().getServerPortIntValue());
                    confJoinByLinkParam.setServerUrl(HWMSdk.getSdkConfig().getServerAddress());
                    confJoinByLinkParam.setIsNeedSmsVerify(ConfUI.getAnonymousJoinConfDifferenceHandle().isNeedPhoneVerfication());
                    PrivateNativeSDK.getPrivateConfMgrApi().joinConfByLink(confJoinByLinkParam,
                            new SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo>() {

                                @Override
                                public void onSuccess(JoinConfResultInfo result) {
                                    HCLog.i(logTag, " joinConfByLink success");
                                    onJoinSuccess(result);
                                }

                                @Override
                                public void onFailed(SDKERR retCode, JoinConfFailedInfo joinConfFailInfo) {
                                    HCLog.i(logTag, "link join conf failed: " + retCode);
                                    onJoinFailed(retCode, joinConfFailInfo);
                                }
                            });
                },
                throwable -> {
                    // A failed settings load is reported as Common_Api_ArgsError, and no join
                    // request is sent.
                    HCLog.i(logTag, " handleLinkJoinConf error ");
                    if (callback != null) {
                        HwmContext.getInstance().runOnMainThread(() ->
                                callback.onFailed(Error.Common_Api_ArgsError.getCode(),
                                        Error.Common_Api_ArgsError.getMessage()));
                    }
                });
    }

    private void onJoinSuccess(JoinConfResultInfo joinConfResultInfo) {
        HCLog.i(logTag, " handleLinkJoinConfSuccess ");
        // UT统计: 入会成功
        Foundation.getUTHandle().addUTCommonJoinConf(joinConfResultInfo != null ? joinConfResultInfo.getConfId() :
                "", anonymous ? 6 : 3, "0", "");
        // Unlike the failure paths, success is delivered directly on the thread that runs the
        // native callback, before routing to the meeting screen; the UT record above uses an empty
        // conference ID when the result is null and "0" as the result code.
        if (callback != null) {
            callback.onSuccess(null);
        }
        routeJoinConf(joinConfResultInfo);
    }

    /**
     * 随机码入会
     */
    public void startRandomJoin() {
        // 开始埋 UT "ut_index_common_join_conf"
        PrivateNativeSDK.getPrivateUtilsApi().startEvent("ut_index_common_join_conf");
        // Counted before any validation, so rejected attempts are counted too.
        Foundation.getUTHandle().addUTActionCounter("ut_event_common_random_join_conf", null, joinParam.getConfId());

        // Both the link's server URL and its random code are required; if either is empty the
        // attempt ends with Common_Api_ArgsError.
        if (TextUtils.isEmpty(confServerUrl) || TextUtils.isEmpty(randomCode)) {
            HCLog.e(logTag, " RandomLinkJoinConfAction siteUrl or random is empty");
            if (callback != null) {
                HwmContext.getInstance().runOnMainThread(() ->
                        callback.onFailed(Error.Common_Api_ArgsError.getCode(),
                                Error.Common_Api_ArgsError.getMessage()));
            }
            return;
        }

        // The resumed activity is needed for the network check; without one the attempt fails the
        // same way.
        Activity activity = HCActivityManager.getInstance().getResumeActivity();
        if (activity == null) {
            HCLog.e(logTag, " RandomLinkJoinConfAction activity is null ");
            if (callback != null) {
                HwmContext.getInstance().runOnMainThread(() ->
                        callback.onFailed(Error.Common_Api_ArgsError.getCode(),
                                Error.Common_Api_ArgsError.getMessage()));
            }
            return;
        }
        HCLog.i(logTag, " RandomLinkJoinConfAction activity: " + activity);
        PreMeetingCheck.getInstance().checkNetworkTypeV1(activity).observeOn(AndroidSchedulers.mainThread()).subscribe(
                hasNetwork -> {
                    // A null result counts as no network: the callback gets
                    // Common_Network_Disconnected and a UT failure record is written, as in the
                    // error branch below.
                    if (hasNetwork != null && hasNetwork.booleanValue()) {
                        onNetworkChecked(activity);
                    } else {
                        HCLog.i(logTag, "no network!");
                        if (callback != null) {
                            HwmContext.getInstance().runOnMainThread(() ->
                                    callback.onFailed(Error.Common_Network_Disconnected.getCode(),
                                            Error.Common_Network_Disconnected.getMessage()));
                        }
                        Foundation.getUTHandle().addUTCommonJoinConf(joinParam.getConfId(),
                                anonymous ? 6 : 3, "", "检查网络连接失败");
                    }
                }, throwable -> {
                    HCLog.e(logTag, "link join conf failed: " + throwable.toString());
                    if (callback != null) {
                        HwmContext.getInstance().runOnMainThread(() ->
                                callback.onFailed(Error.Common_Network_Disconnected.getCode(),
                                        Error.Common_Network_Disconnected.getMessage()));
                    }
                    Foundation.getUTHandle().addUTCommonJoinConf(joinParam.getConfId(),
                            anonymous ? 6 : 3, "", "检查网络连接失败");
                });
    }

    /**
     * Anonymous joins skip the model-download check and join at once.
     */
    private void onNetworkChecked(Activity activity) {
        if (anonymous) {
            joinByLink();
        } else {
            checkModelAndDownload();
        }
    }

    private void onJoinFailed(SDKERR retCode, JoinConfFailedInfo joinConfFailInfo) {
        HCLog.i(logTag, " handleLinkJoinConfFailed retCode: " + retCode);
        // UT统计: 入会失败
        Foundation.getUTHandle().addUTCommonJoinConf(
                joinConfFailInfo != null ? joinConfFailInfo.getConfId() : "",
                anonymous ? 6 : 3,
                String.valueOf(retCode.getValue()), retCode.getDescription());

        // The callback gets only the code, with an empty message, and is told before the follow-up
        // handling below.
        if (callback != null) {
            HwmContext.getInstance().runOnMainThread(() ->
                    callback.onFailed(retCode.getValue(), ""));
        }

        // CMS_AUTH_INVALID_UUID opens the phone-verification page through the router, and
        // CMS_ONLINE_CONF_IN_COMMUNAL is passed with its failure info to the conflict handler;
        // other codes end here.
        if (retCode == SDKERR.CMS_AUTH_INVALID_UUID) {
            Router.openUrl("cloudlink://hwmeeting/conf?action=phoneverification");
        } else if (retCode == SDKERR.CMS_ONLINE_CONF_IN_COMMUNAL) {
            JoinConfHelper.joinConfConflict(joinConfFailInfo);
        }
    }

    private void routeJoinConf(JoinConfResultInfo result) {
        // Anonymous joins go to the anonymous meeting flow and others to the one-key join flow,
        // both given the native result.
        if (anonymous) {
            ConfRouter.actionAnonymousJoinConf(result);
        } else {
            ConfRouter.actionJoinConfOneKey(result);
        }
    }
}
