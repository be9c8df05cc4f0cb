// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.callback.ILoginResultCallback (vendor SDK, not served): the wrapper that hands native
// events to the registered listeners; the stand-in engine raises none, so it only keeps the list.
package com.huawei.hwmsdk.callback;

import com.huawei.hwmsdk.jni.callback.IHwmLoginResultCallback;

import java.util.List;

public class ILoginResultCallback {
    private final List<IHwmLoginResultCallback> callbacks;

    public ILoginResultCallback(List<IHwmLoginResultCallback> callbacks) {
        this.callbacks = callbacks;
    }

    public long getcPointer() {
        return System.identityHashCode(this);
    }
}
