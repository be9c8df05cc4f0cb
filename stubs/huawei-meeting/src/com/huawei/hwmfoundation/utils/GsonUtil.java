// Stand-in for the Huawei meeting SDK's com.huawei.hwmfoundation.utils.GsonUtil (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it hands JSON to Gson.
package com.huawei.hwmfoundation.utils;

public class GsonUtil {
    public static <T> T fromJson(String json, java.lang.reflect.Type type) {
        return new com.google.gson.Gson().fromJson(json, type);
    }
}
