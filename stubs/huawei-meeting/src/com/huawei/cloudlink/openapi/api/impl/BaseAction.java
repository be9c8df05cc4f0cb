// Stand-in for the Huawei meeting SDK's com.huawei.cloudlink.openapi.api.impl.BaseAction (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it reports the login result on the main thread.
package com.huawei.cloudlink.openapi.api.impl;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.model.result.LoginPrivateResultInfo;

public abstract class BaseAction {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HwmCallback<LoginResult> resultCallback;
    private boolean loginFinished;

    protected BaseAction(HwmCallback<LoginResult> resultCallback) {
        this.resultCallback = resultCallback;
    }

    public abstract SdkCallback<LoginPrivateResultInfo> getCallback();

    protected void onLoginResult(LoginResult result) {
        loginFinished = true;
        handler.removeMessages(1001);
        handler.post(() -> resultCallback.onSuccess(result));
    }
    protected boolean isLoginFinished() {
        return loginFinished;
    }
    protected Handler getHandler() {
        return handler;
    }
    protected Object getSubscriber() {
        return this;
    }
    protected HwmCallback<LoginResult> getResultCallback() {
        return resultCallback;
    }
}
