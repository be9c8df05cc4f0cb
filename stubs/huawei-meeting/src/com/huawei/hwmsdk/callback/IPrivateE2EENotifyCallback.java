// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.callback.IPrivateE2EENotifyCallback (vendor SDK, not served): the wrapper that hands native
// events to the registered listeners; the stand-in engine raises none, so it only keeps the list.
package com.huawei.hwmsdk.callback;

import com.huawei.hwmsdk.jni.callback.IHwmPrivateE2EENotifyCallback;

import java.util.List;

public class IPrivateE2EENotifyCallback {
    private final List<IHwmPrivateE2EENotifyCallback> callbacks;

    public IPrivateE2EENotifyCallback(List<IHwmPrivateE2EENotifyCallback> callbacks) {
        this.callbacks = callbacks;
    }

    public long getcPointer() {
        return System.identityHashCode(this);
    }
}
