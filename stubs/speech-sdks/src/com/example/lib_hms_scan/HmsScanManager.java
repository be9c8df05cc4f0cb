// Stand-in for the app's HMS scan-kit module (com.example.lib_hms_scan), which is not in the tree and
// needs Huawei's scan kit (not served). doScan opens no camera: the scan is reported as cancelled.
package com.example.lib_hms_scan;

import android.app.Activity;

public class HmsScanManager {
    public static void doScan(Activity activity, int requestCode) {
    }
}
