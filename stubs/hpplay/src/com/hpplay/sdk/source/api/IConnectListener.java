// Stands in for the Lebo/Lelink screen-casting SDK (com.hpplay), which is not served: receivers that
// announce themselves on this machine are found by browse, and connecting and mirroring only change state
// and report through the listeners.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {
    void onConnect(LelinkServiceInfo serviceInfo, int what);

    void onDisconnect(LelinkServiceInfo serviceInfo, int what, int extra);
}
