// Stand-in for the Huawei meeting SDK's cancelable result callback (vendor SDK, not served).
package com.huawei.hwmfoundation.callback;

public interface HwmCancelableCallBack<T> extends HwmCallback<T> {
    void onCancel();
}
