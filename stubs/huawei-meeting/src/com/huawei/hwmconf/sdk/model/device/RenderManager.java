// Stand-in for the Huawei meeting SDK's com.huawei.hwmconf.sdk.model.device.RenderManager (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; no video is rendered.
package com.huawei.hwmconf.sdk.model.device;

import android.app.Application;
import android.view.SurfaceView;

import com.huawei.hwmsdk.model.param.GeneralWatchItemParam;

import java.util.List;

public class RenderManager {
    private static final RenderManager ins = new RenderManager();

    public static RenderManager getIns() {
        return ins;
    }
    public void init(Application application) {
    }
    public void clearCallVideo() {
    }
    public int getRemoteCallIndex() {
        return 0;
    }
    public void updateVideoWindow(int type, int index, int displayMode) {
    }
    public int getIndexFromSurfaceView(SurfaceView surfaceView) {
        return 0;
    }
    public void rebuild(List<GeneralWatchItemParam> params) {
    }
}
