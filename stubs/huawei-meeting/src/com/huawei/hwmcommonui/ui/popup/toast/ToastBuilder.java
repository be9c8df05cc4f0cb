// Stand-in for the Huawei meeting SDK's com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; a plain Android toast.
package com.huawei.hwmcommonui.ui.popup.toast;

import android.widget.Toast;

import com.huawei.hwmconf.sdk.util.Utils;

public class ToastBuilder {
    public static void showToast(String text, int durationMs, int gravity) {
        Toast toast = Toast.makeText(Utils.getApp(), text, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
