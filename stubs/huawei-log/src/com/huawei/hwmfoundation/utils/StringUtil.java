// Stand-in for the Huawei meeting SDK's com.huawei.hwmfoundation.utils.StringUtil (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; plain string checks.
package com.huawei.hwmfoundation.utils;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
    /** Log forms: the text as given. */
    public static String formatConfId(String confId) {
        return confId;
    }
    public static String formatString(String s) {
        return s;
    }
    public static String formatIp(String ip) {
        return ip;
    }
    public static boolean onlyContainNum(String s) {
        return s != null && s.matches("[0-9]+");
    }
    public static boolean onlyContainNumOrLetter(String s) {
        return s != null && s.matches("[0-9A-Za-z]+");
    }
    public static boolean isChineseCountryCode(String code) {
        return code != null && code.replace("+", "").replaceFirst("^00", "").equals("86");
    }
    public static boolean isChinesePhoneNumber(String countryCode, String number) {
        return isChineseCountryCode(countryCode) && number != null && number.matches("1[0-9]{10}");
    }
}
