/*
 * Reads push credentials from the application's manifest meta-data. readMetaData looks a key up in
 * the package's ApplicationInfo meta-data bundle, and each getter calls it with one of the key
 * constants and logs the result. The OPPO secret and Xiaomi token are logged as "***" rather than
 * their value. Every getter returns null when the context is null, the package is not found, there
 * is no meta-data, or the key is absent.
 */
package com.rentedex.push.utiles;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.rentedex.common.log.LogUtils;

public class DevTokenUtile {
    public static final String C_sOPPO_APPSEC = "oppo_appsecret";
    public static final String C_sOPPO_APPKEY = "oppo_appkey";
    public static final String C_sXiaomi_APPTOKEN = "xiaomi_appkey";
    public static final String C_sXiaomi_AppID = "xiaomi_appid";
    public static final String C_sHuawei_APPID = "huawei_appid";

    /**
     * Bundle.getString returns null when the stored value is not a String, so a meta-data value
     * written as a plain number such as 123 (stored as an Integer) comes back as null.
     */
    public static String readMetaData(Context context, String unAppNameString) {
        String sApprachID = null;
        if (context == null) {
            return sApprachID;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo != null ? appInfo.metaData : null;
            if (bundle != null) {
                sApprachID = bundle.getString(unAppNameString);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged, and the method falls through to return null.
            LogUtils.e("DevTokenUtile", "error " + e.getMessage());
        }
        return sApprachID;

    }

    public static String getHuaWeiAppID(Context context) {
        String appID = readMetaData(context, C_sHuawei_APPID);
        LogUtils.i("C_sHuawei_APPID==========  " + appID);
        return appID;
    }

    public static String getOPPOAppKey(Context context) {
        String key = readMetaData(context, C_sOPPO_APPKEY);
        LogUtils.i("C_sOppo_APIKEY==========  " + key);
        return key;
    }

    public static String getOPPOAppSecret(Context context) {
        String sec = readMetaData(context, C_sOPPO_APPSEC);
        // Only whether a secret exists is logged, never its value.
        LogUtils.i("C_sOppo_APPSEC==========  " + (sec != null ? "***" : null));
        return sec;
    }

    public static String getXiaomiAppID(Context context) {
        String sec = readMetaData(context, C_sXiaomi_AppID);
        LogUtils.i("C_sXiaomi_AppID==========  " + sec);
        return sec;
    }

    public static String getXiaomiToken(Context context) {
        String sec = readMetaData(context, C_sXiaomi_APPTOKEN);
        // The token is masked the same way as the OPPO secret.
        LogUtils.i("C_sXiaomi_APPTOKEN==========  " + (sec != null ? "***" : null));
        return sec;
    }

}
