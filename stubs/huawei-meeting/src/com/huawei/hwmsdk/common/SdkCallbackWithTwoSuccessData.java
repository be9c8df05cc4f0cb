// Stand-in for the Huawei meeting SDK's native-layer result callback with two results (vendor SDK, not served).
package com.huawei.hwmsdk.common;

import com.huawei.hwmfoundation.callback.ICallback;
import com.huawei.hwmsdk.enums.SDKERR;

public interface SdkCallbackWithTwoSuccessData<T, E> extends ICallback {
    void onSuccess(T result, E result2);

    void onFailed(SDKERR sdkerr);
}
