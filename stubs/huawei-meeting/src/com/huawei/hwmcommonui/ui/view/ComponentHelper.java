// Stand-in for the Huawei meeting SDK's com.huawei.hwmcommonui.ui.view.ComponentHelper (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmcommonui.ui.view;

import android.view.View;

public abstract class ComponentHelper {
    private final View view;

    public ComponentHelper(View view) {
        this.view = view;
    }

    public abstract String getTitle();
}
