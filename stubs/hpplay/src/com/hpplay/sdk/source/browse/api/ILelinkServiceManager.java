// Stands in for the Lebo/Lelink screen-casting SDK (com.hpplay), which is not served: receivers that
// announce themselves on this machine are found by browse, and connecting and mirroring only change state
// and report through the listeners.
package com.hpplay.sdk.source.browse.api;

public interface ILelinkServiceManager {
    LelinkSetting getLelinkSetting();

    void setLelinkSetting(LelinkSetting setting);

    void setOption(int option, Object... values);

    void setOnBrowseListener(IBrowseListener listener);

    void browse(int type);

    void stopBrowse();
}
