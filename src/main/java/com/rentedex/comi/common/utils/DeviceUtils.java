/*
 * Picks a device identifier by falling back in order: the secure ANDROID_ID, then the telephony
 * device ID, then the build serial on API 26 and above. It returns null if every source yields
 * nothing.
 */
package com.rentedex.comi.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备uuid
 */

public class DeviceUtils {

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context cxt) {
        String deviceId = Settings.Secure.getString(cxt.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // 部分设备返回的固定 ANDROID_ID，视为无效
        if (deviceId == null || "9774d56d682e549c".equals(deviceId)) {
            deviceId = null;
        }
        // Reached when ANDROID_ID was missing or rejected; the telephony service may be absent,
        // hence the null check.
        if (deviceId == null) {
            TelephonyManager telephonyManager = (TelephonyManager) cxt
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            }
        }
        if (deviceId == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            deviceId = Build.SERIAL;
        }
        return deviceId;
    }
}
