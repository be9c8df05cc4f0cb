// Stand-in for the Huawei meeting SDK's com.huawei.cloudlink.tup.TupManager (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.cloudlink.tup;

public class TupManager {
    public static TupManager getInstance() {
        return new TupManager();
    }
    public static boolean checkInit() {
        return false;
    }
}
