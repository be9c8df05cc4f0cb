// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.model.param.GeneralWatchItemParam (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; a plain parameter bean.
package com.huawei.hwmsdk.model.param;

public class GeneralWatchItemParam {
    private int render;
    private int resolutionLevel;
    private int userId;
    private int watchType;
    public GeneralWatchItemParam setRender(int render) {
        this.render = render;
        return this;
    }
    public GeneralWatchItemParam setResolutionLevel(int resolutionLevel) {
        this.resolutionLevel = resolutionLevel;
        return this;
    }
    public GeneralWatchItemParam setUserId(int userId) {
        this.userId = userId;
        return this;
    }
    public GeneralWatchItemParam setWatchType(int watchType) {
        this.watchType = watchType;
        return this;
    }
}
