// Stand-in for the Huawei meeting SDK's com.huawei.hwmfoundation.utils.PhoneNumUtil (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmfoundation.utils;

public class PhoneNumUtil {
    public static boolean checkFormat(String a0) {
        return false;
    }
}
