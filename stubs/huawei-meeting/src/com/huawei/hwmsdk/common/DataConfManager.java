// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.common.DataConfManager (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.common;

public class DataConfManager {
    private static final DataConfManager ins = new DataConfManager();

    public static DataConfManager getIns() {
        return ins;
    }
    public static void startJoinDataConf(com.huawei.hwmsdk.model.result.JoinShareConfParamInfo a0) {
    }
    public static boolean isWhiteBoardSharing() {
        return false;
    }
    public static void stopWhiteboardShare() {
    }
    public static void setDataConfJoined(boolean a0) {
    }
    public static void leaveDataConference() {
    }
    /** No data conference runs here. */
    public com.huawei.media.data.ConfInstance getConfInstance() {
        return null;
    }
}
