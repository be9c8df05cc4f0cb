// Stand-in for the RongCloud IM SDK (io.rong.imlib.RongCoreClient): the core client that holds the app key in use
// (the app clears mAppKey by reflection before it initialises again with another key).
package io.rong.imlib;

public class RongCoreClient {
    private static final RongCoreClient INSTANCE = new RongCoreClient();
    private String mAppKey;

    public static RongCoreClient getInstance() {
        return INSTANCE;
    }

    String getAppKey() {
        return mAppKey;
    }

    void setAppKey(String appKey) {
        mAppKey = appKey;
    }
}
