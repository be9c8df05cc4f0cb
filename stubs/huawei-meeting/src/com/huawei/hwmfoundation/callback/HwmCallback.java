// Stand-in for the Huawei meeting SDK's result callback (vendor SDK, not served).
package com.huawei.hwmfoundation.callback;

public interface HwmCallback<T> {
    void onSuccess(T result);

    void onFailed(int retCode, String desc);
}
