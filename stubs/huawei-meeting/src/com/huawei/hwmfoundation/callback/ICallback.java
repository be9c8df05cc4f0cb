// Stand-in for the Huawei meeting SDK's com.huawei.hwmfoundation.callback.ICallback (vendor SDK, not served): the marker type of SDK callbacks.
package com.huawei.hwmfoundation.callback;

public interface ICallback {
}
