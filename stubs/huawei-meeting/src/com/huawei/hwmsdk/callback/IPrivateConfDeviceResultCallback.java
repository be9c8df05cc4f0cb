// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.callback.IPrivateConfDeviceResultCallback (vendor SDK, not served): the wrapper that hands native
// events to the registered listeners; the stand-in engine raises none, so it only keeps the list.
package com.huawei.hwmsdk.callback;

import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfDeviceResultCallback;

import java.util.List;

public class IPrivateConfDeviceResultCallback {
    private final List<IHwmPrivateConfDeviceResultCallback> callbacks;

    public IPrivateConfDeviceResultCallback(List<IHwmPrivateConfDeviceResultCallback> callbacks) {
        this.callbacks = callbacks;
    }

    public long getcPointer() {
        return System.identityHashCode(this);
    }
}
