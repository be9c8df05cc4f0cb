// Stand-in for the Huawei meeting SDK's native-layer result callback with failure data (vendor SDK, not served).
package com.huawei.hwmsdk.common;

import com.huawei.hwmfoundation.callback.ICallback;
import com.huawei.hwmsdk.enums.SDKERR;

public interface SdkCallbackWithErrorData<T, E> extends ICallback {
    void onSuccess(T result);

    void onFailed(SDKERR sdkerr, E errorData);
}
