// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.callback.ApiCallbackType (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.callback;

import com.huawei.hwmsdk.common.SdkCallbackWithTwoSuccessData;

import org.json.JSONObject;

public class ApiCallbackType {
    /** No native callbacks arrive here, so there is no result to parse. */
    public static Object getCallbackSuccessObject(String funName, JSONObject data) {
        return null;
    }
    public static void doCallbackSuccessWithTwoData(SdkCallbackWithTwoSuccessData callback, String funName, JSONObject data) {
    }
    public static Object getCallbackFailedObject(String funName, JSONObject data) {
        return null;
    }
}
