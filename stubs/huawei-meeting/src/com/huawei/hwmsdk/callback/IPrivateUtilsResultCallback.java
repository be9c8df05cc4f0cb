// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.callback.IPrivateUtilsResultCallback (vendor SDK, not served): the wrapper that hands native
// events to the registered listeners; the stand-in engine raises none, so it only keeps the list.
package com.huawei.hwmsdk.callback;

import com.huawei.hwmsdk.jni.callback.IHwmPrivateUtilsResultCallback;

import java.util.List;

public class IPrivateUtilsResultCallback {
    private final List<IHwmPrivateUtilsResultCallback> callbacks;

    public IPrivateUtilsResultCallback(List<IHwmPrivateUtilsResultCallback> callbacks) {
        this.callbacks = callbacks;
    }

    public long getcPointer() {
        return System.identityHashCode(this);
    }
}
