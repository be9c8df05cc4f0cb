// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.model.param.GeneralWatchItemParamEx (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.model.param;

import android.view.SurfaceView;

public class GeneralWatchItemParamEx {
    private int resolutionLevel;
    private int userId;
    private int watchType;
    private SurfaceView surfaceView;

    public int getResolutionLevel() {
        return resolutionLevel;
    }
    public int getUserId() {
        return userId;
    }
    public int getWatchType() {
        return watchType;
    }
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }
}
