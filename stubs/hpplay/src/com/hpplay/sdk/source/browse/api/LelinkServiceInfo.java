// Stands in for the Lebo/Lelink screen-casting SDK (com.hpplay), which is not served: receivers that
// announce themselves on this machine are found by browse, and connecting and mirroring only change state
// and report through the listeners.
package com.hpplay.sdk.source.browse.api;

import java.util.HashMap;
import java.util.Map;

/** A casting receiver found on the network. */
public class LelinkServiceInfo {
    private final String name;
    private final String ip;
    private final Map<Integer, BrowserInfo> browserInfos = new HashMap<>();
    boolean connect;

    /** How the receiver was found; e() is its kind (1 and 5: the receiver app is installed). */
    public static class BrowserInfo {
        private final int kind;

        public BrowserInfo(int kind) {
            this.kind = kind;
        }

        public int e() {
            return kind;
        }
    }

    public LelinkServiceInfo(String name, String ip, int kind) {
        this.name = name;
        this.ip = ip;
        browserInfos.put(kind, new BrowserInfo(kind));
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    public Map<Integer, BrowserInfo> getBrowserInfos() {
        return browserInfos;
    }
}
