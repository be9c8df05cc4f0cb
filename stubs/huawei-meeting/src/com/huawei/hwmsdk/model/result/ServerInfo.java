// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.model.result.ServerInfo (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.model.result;

public class ServerInfo {
    private String serverAddr;
    private int serverPort;
    public ServerInfo setServerAddr(String a0) {
        this.serverAddr = a0;
        return this;
    }
    public ServerInfo setServerPort(int a0) {
        this.serverPort = a0;
        return this;
    }
}
