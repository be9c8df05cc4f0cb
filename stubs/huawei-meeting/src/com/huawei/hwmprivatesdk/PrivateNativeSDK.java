// Stand-in for the Huawei meeting SDK's private native entry (vendor SDK, not served): hands out the in-tree module wrappers and, for
// the call and meeting modules the tree lacks, small stand-ins over the in-process MeetingEngine.
package com.huawei.hwmprivatesdk;

public class PrivateNativeSDK {
    private static IPrivateNetwork network;
    private static IPrivateUtils utils;
    private static IPrivateDeviceMgr deviceMgr;
    private static final PrivateCallApi callApi = new PrivateCallApi();
    private static final PrivateConfMgrApi confMgrApi = new PrivateConfMgrApi();

    public static PrivateCallApi getPrivateCallApi() {
        return callApi;
    }

    public static PrivateConfMgrApi getPrivateConfMgrApi() {
        return confMgrApi;
    }

    public static synchronized IPrivateUtils getPrivateUtilsApi() {
        if (utils == null) {
            utils = new IPrivateUtils(0);
        }
        return utils;
    }

    public static synchronized IPrivateNetwork getPrivateNetworkApi() {
        if (network == null) {
            network = new IPrivateNetwork(0);
        }
        return network;
    }

    public static Object getPrivateConfStateApi() {
        return null;
    }

    public static synchronized IPrivateDeviceMgr getPrivateDeviceMgrApi() {
        if (deviceMgr == null) {
            deviceMgr = new IPrivateDeviceMgr(0);
        }
        return deviceMgr;
    }
}
