// Stand-in for MNMLKitScanner's entry point (com.maning.mlkitscanner) in the variant the app calls
// (callbacks for the float window, the page result and each held-scan result), which no registry
// serves here. It opens the stand-in scan page; closing the page reports result code 2 (cancel).
package com.maning.mlkitscanner.scan;

import android.app.Activity;
import android.content.Intent;
import com.maning.mlkitscanner.scan.model.MNScanConfig;
import com.maning.mlkitscanner.scan.ui.ScanPreviewActivity;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MNScanManager {
    public static final int RESULT_SUCCESS = 0, RESULT_FAIL = 1, RESULT_CANCEL = 2;

    public interface FloatWindowCallback { void onFloatWindow(boolean show); }

    public interface ResultCallback { void onResult(int resultCode, Intent data); }

    public interface HoldResultCallback { void onResult(int resultCode, ArrayList<String> results, String format); }

    private static MNScanConfig config;
    private static ResultCallback resultCallback;
    private static WeakReference<Activity> page;

    public static void startScan(Activity activity, MNScanConfig scanConfig, Boolean sendImageBase64,
                                 FloatWindowCallback floatWindow, ResultCallback result, HoldResultCallback hold) {
        if (activity == null) return;
        config = scanConfig;
        resultCallback = result;
        activity.startActivity(new Intent(activity, ScanPreviewActivity.class));
    }

    public static String hint() {
        return config == null ? "" : config.hintText;
    }

    public static void cancelled() {
        ResultCallback callback = resultCallback;
        resultCallback = null;
        if (callback != null) callback.onResult(RESULT_CANCEL, null);
    }

    public static void closeScanPage() {
        Activity activity = page == null ? null : page.get();
        if (activity instanceof ScanPreviewActivity) ((ScanPreviewActivity) activity).finishCancle();
    }

    public static void opened(Activity activity) {
        page = new WeakReference<>(activity);
    }
}
