/*
 * Prepares the native network layer and then signs in with an account and password. start
 * registers the event-bus subscriber, sets the configured server address and port, and sets the
 * TLS verification mode. It then returns for the Huawei_Account_Accessoken auth type, or goes on
 * to loginWithPassword, which passes the credentials and the callback field to the business login
 * API. On success the callback reports a LoginResult, stores the account as the display name and,
 * while login is not finished, schedules handler message 1001. On failure it removes that message,
 * unregisters the subscriber and posts the error to the result callback.
 */
package com.huawei.cloudlink.openapi.api.impl;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.api.param.LoginAuthType;
import com.huawei.cloudlink.openapi.api.param.LoginParam;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.VerifyMode;
import com.huawei.hwmsdk.model.param.VerifyParam;
import com.huawei.hwmsdk.model.result.AccountAuthInfo;
import com.huawei.hwmsdk.model.result.LoginPrivateResultInfo;
import com.huawei.hwmsdk.model.result.ServerInfo;

import org.greenrobot.eventbus.EventBus;

@OpenSdkClass(name = "LoginAction")
public class LoginAction extends BaseAction {

    static final String logTag = "f";

    private Application application;

    private LoginParam loginParam;

    /**
     * Handed to the login API through getCallback; both methods read the outer instance's
     * application, loginParam and handler, so they rely on the constructor having set them.
     */
    SdkCallback<LoginPrivateResultInfo> callback = new SdkCallback<LoginPrivateResultInfo>() {

        @Override
        public void onSuccess(LoginPrivateResultInfo info) {
            onLoginResult(new LoginResult(info));
            LoginInfoCache.getInstance(application).setDisplayName(loginParam.getAccount());

            HCLog.i(logTag, "LoginApi login onSuccess " + LoginAction.this.hashCode());

            // 登录未完成时启动超时计时
            if (!isLoginFinished()) {
                // The delay is 10 * 1000 = 10000 ms; onFailed removes any 1001 message that is
                // still pending.
                getHandler().sendEmptyMessageDelayed(1001, 10 * 1000);
            }
        }

        @Override
        public void onFailed(SDKERR sdkerr) {
            getHandler().removeMessages(1001);
            // Balances the register call made at the top of start.
            EventBus.getDefault().unregister(getSubscriber());
            // Posted to the handler, so the result callback runs on the handler's thread.
            getHandler().post(() -> getResultCallback().onFailed(sdkerr.getValue(), sdkerr.getDescription()));
        }
    };

    @Override
    public SdkCallback<LoginPrivateResultInfo> getCallback() {
        return callback;
    }

    LoginAction(Application application, LoginParam loginParam, HwmCallback<LoginResult> resultCallback) {
        super(resultCallback);
        this.application = application;
        this.loginParam = loginParam;
    }

    public void start() {
        EventBus.getDefault().register(getSubscriber());
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setServerAddr(HWMSdk.getSdkConfig().getServerAddress());
        serverInfo.setServerPort(HWMSdk.getSdkConfig().getServerPortIntValue());
        NativeSDK.getNetworkApi().setServerAddress(serverInfo);
        VerifyParam verifyParam = new VerifyParam();
        // Server certificate checking is requested only when the CA handle reports verified; a
        // null CA path is sent as an empty string.
        verifyParam.setVerifyMode(Login.getServerCaHandle().isVerified()
                ? VerifyMode.VERIFY_MODE_SERVER : VerifyMode.VERIFY_MODE_NONE);
        verifyParam.setCertPath(
                Login.getServerCaHandle().getCaPath() == null ? "" : Login.getServerCaHandle().getCaPath());
        PrivateNativeSDK.getPrivateNetworkApi().setTlsVerify(verifyParam);
        if (loginParam.getLoginAuthType() == LoginAuthType.Huawei_Account_Accessoken) {
            return;
        }
        loginWithPassword();
    }

    private void loginWithPassword() {
        // Passwords must be non-empty and at most 32 characters; for example, a 33-character
        // password is rejected with UISDK_LOGIN_INVALID_PASSWORD_PARAMETER, posted through the
        // handler, and no login request is sent.
        if (TextUtils.isEmpty(loginParam.getPassword()) || loginParam.getPassword().length() > 32) {
            getHandler().post(() ->
                    getResultCallback().onFailed(SDKERR.UISDK_LOGIN_INVALID_PASSWORD_PARAMETER.getValue(),
                            SDKERR.UISDK_LOGIN_INVALID_PASSWORD_PARAMETER.getDescription()));
            return;
        }
        AccountAuthInfo accountAuthInfo = new AccountAuthInfo();
        accountAuthInfo.setAccount(loginParam.getAccount());
        accountAuthInfo.setPassword(loginParam.getPassword());
        HWMBizSdk.getLoginApiV2().login(accountAuthInfo, getCallback());
    }
}
