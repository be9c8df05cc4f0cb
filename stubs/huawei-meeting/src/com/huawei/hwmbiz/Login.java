// Stand-in for the Huawei meeting SDK's login-layer helper (vendor SDK, not served): server certificate settings, none configured.
package com.huawei.hwmbiz;

public class Login {
    public static class ServerCaHandle {
        public String getCaPath() {
            return null;
        }

        public boolean isVerified() {
            return false;
        }
    }

    private static final ServerCaHandle serverCaHandle = new ServerCaHandle();

    public static ServerCaHandle getServerCaHandle() {
        return serverCaHandle;
    }
}
