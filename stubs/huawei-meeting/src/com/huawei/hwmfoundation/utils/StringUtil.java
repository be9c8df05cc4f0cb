// Stand-in for the Huawei meeting SDK's com.huawei.hwmfoundation.utils.StringUtil (not served).
package com.huawei.hwmfoundation.utils;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
