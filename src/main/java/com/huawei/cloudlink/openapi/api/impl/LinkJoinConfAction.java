/*
 * Joins a meeting from a link that carries a conference ID and a random code. execute rejects the
 * request when a meeting or call is already active, or when the ID or random has illegal
 * characters. It then waits for cached login settings and sends a GET to the configured server,
 * using the authenticated endpoint when logged in and the anonymous one otherwise. A JSON reply
 * with a site URL and random goes to RandomLinkJoinConfAction, which performs the join. HTTP
 * errors and incomplete replies become callback failures and UT records with type 5.
 */
package com.huawei.cloudlink.openapi.api.impl;

import android.text.TextUtils;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.api.param.JoinConfParam;
import com.huawei.cloudlink.openapi.api.param.RandomJoinConfParam;
import com.huawei.hwmbiz.impl.ConfAction;
import com.huawei.hwmbiz.login.cache.LoginSettingCache;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.SDKERR;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.wrapper.RxHttp;
import rxhttp.wrapper.RxHttp_NoBodyParam;
import rxhttp.wrapper.exception.HttpStatusCodeException;

@OpenSdkClass(name = "LinkJoinConfAction")
public class LinkJoinConfAction implements ConfAction {
    private static final String TAG = "d";

    private HwmCancelableCallBack<Void> callback;
    private RandomJoinConfParam joinParam;

    /**
     * The param must be a RandomJoinConfParam or the cast throws ClassCastException.
     */
    public LinkJoinConfAction(JoinConfParam joinConfParam, HwmCancelableCallBack<Void> callBack) {
        joinParam = (RandomJoinConfParam) joinConfParam;
        callback = callBack;
    }

    public void execute() {
        // Checked before the ID is validated, so a device already in a meeting or call fails at
        // once.
        if (NativeSDK.getConfMgrApi().isInConf() || PrivateNativeSDK.getPrivateCallApi().isInCall()) {
            if (callback != null) {
                callback.onFailed(SDKERR.UISDK_COMMON_ERROR.getValue(), "conf or call has existed:已存在会议或呼叫");
            }
            HCLog.i(TAG, "LinkJoinConfAction join conf failed since conf or call has existed");
            return;
        }
        HCLog.i(TAG, " userClick enter conf by id confId: " + StringUtil.formatString(joinParam.getConfId()));
        PrivateNativeSDK.getPrivateUtilsApi().startEvent("ut_index_common_join_conf");
        if (!StringUtil.onlyContainNum(joinParam.getConfId())) {
            HCLog.i(TAG, "confId contain other character");
            if (callback != null) {
                HwmContext.getInstance().runOnMainThread(() ->
                        callback.onFailed(com.huawei.hwmbiz.exception.Error.Common_Api_ArgsError.getCode(), "会议id只能由数字组成！"));
            }
            return;
        } else if (!StringUtil.onlyContainNumOrLetter(joinParam.getRandom()) && !TextUtils.isEmpty(joinParam.getRandom())) {
            HCLog.i(TAG, "random contains illegal character!");
            if (callback != null) {
                HwmContext.getInstance().runOnMainThread(() ->
                        callback.onFailed(com.huawei.hwmbiz.exception.Error.Common_Api_ArgsError.getCode(), "Random只能由字母或数字组成！"));
            }
            return;
        }
        String urlFormat = "https://%s:%s/v1/mmc/management/conferences/anonymous/auth";
        // The endpoint depends on the login state at call time; the address and port come from the
        // SDK config.
        if (LoginStatusCache.isLogin()) {
            urlFormat = "https://%s:%s/v1/mmc/management/conferences/authConf";
        }
        String finalUrlFormat = urlFormat;
        // The login-setting result is not used in the request; the flatMap only makes the request
        // wait for the cache. The random goes in the X-Password header, and the ID and
        // guestWaiting=1 are added as parameters.
        LoginSettingCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock()
                .flatMap(loginSetting -> ((RxHttp_NoBodyParam) RxHttp.get(String.format(
                        Locale.ENGLISH, finalUrlFormat,
                        HWMSdk.getSdkConfig().getServerAddress(), HWMSdk.getSdkConfig().getServerPortIntValue()))
                        .setHeader("X-Password", joinParam.getRandom())
                        .setHeader("Content-Type", "application/json")
                        .add("conferenceID", joinParam.getConfId())
                        .add("guestWaiting", 1))
                        .asString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleRandomUrlResponse(response), throwable -> {
                    HCLog.e(TAG, throwable.toString());
                    handleRandomUrlError(throwable);
                });
    }

    /**
     * Only an HttpStatusCodeException gives a code: an error code such as MMC.123 loses its
     * four-character prefix, and 123 is passed to the caller. Any other error code, or any other
     * exception, yields UISDK_COMMON_ERROR with a generic message.
     */
    private void handleRandomUrlError(Throwable throwable) {
        String code = "";

        if (throwable instanceof HttpStatusCodeException) {
            HttpStatusCodeException exception = ((HttpStatusCodeException) throwable);
            if (!TextUtils.isEmpty(exception.getErrorCode()) && exception.getErrorCode().startsWith("MMC.")) {
                code = exception.getErrorCode().substring(4);
            }
        } else {
            HCLog.e(TAG, throwable.toString());
        }

        if (callback != null) {
            if (!TextUtils.isEmpty(code)) {
                callback.onFailed(Integer.parseInt(code), "");
            } else {
                callback.onFailed(SDKERR.UISDK_COMMON_ERROR.getValue(), "failed to get random url:获取随机会议链接失败");
            }
        }

        // The UT record is written whether or not a callback exists, with an empty code when none
        // was extracted.
        Foundation.getUTHandle().addUTCommonJoinConf(joinParam.getConfId(),
                5, code, "查询random失败");
    }

    private void handleRandomUrlResponse(String response) throws JSONException {
        JSONObject result = new JSONObject(response);
        RandomJoinInfo info = parseRandomJoinInfo(result);
        // Both random and siteUrl must be non-empty; idPrefix may be empty and is passed on as is.
        if (TextUtils.isEmpty(info.random) || TextUtils.isEmpty(info.siteUrl)) {
            HCLog.e(TAG, "cannot get random and siteUrl!");
            if (callback != null) {
                HwmContext.getInstance().runOnMainThread(() -> {
                    callback.onFailed(com.huawei.hwmbiz.exception.Error.Common_Api_ServerUnknowError.getCode(), "查询链接入会参数失败！");
                });
            }
            Foundation.getUTHandle().addUTCommonJoinConf(joinParam.getConfId(),
                    5, "", "查询random失败");
            return;
        }
        // Login state for the join comes from the anonymous-conference-login flag, and the
        // caller's callback is passed on so RandomLinkJoinConfAction reports the final result.
        new RandomLinkJoinConfAction(info.siteUrl, info.random, info.idPrefix,
                LoginStatusCache.isIsAnonymousConfLogin(), this.joinParam, this.callback).startRandomJoin();
    }

    /**
     * Missing keys read as empty strings, so the emptiness check in handleRandomUrlResponse covers
     * both absent and blank values.
     */
    private RandomJoinInfo parseRandomJoinInfo(JSONObject result) {
        RandomJoinInfo info = new RandomJoinInfo();
        info.siteUrl = result.optString("siteUrl", "");
        info.random = result.optString("random", "");
        info.idPrefix = result.optString("idPrefix", "");
        return info;
    }

    private static class RandomJoinInfo {
        String random = null;
        String siteUrl = null;
        String idPrefix = null;
    }
}
