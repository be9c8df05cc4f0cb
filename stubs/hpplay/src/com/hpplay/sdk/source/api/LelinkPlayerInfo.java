// Stands in for the Lebo/Lelink screen-casting SDK (com.hpplay), which is not served: receivers that
// announce themselves on this machine are found by browse, and connecting and mirroring only change state
// and report through the listeners.
package com.hpplay.sdk.source.api;

import android.app.Activity;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/** What to cast: type 2 mirrors the screen of the activity to the receiver. */
public class LelinkPlayerInfo {
    private int type;
    private Activity activity;
    private LelinkServiceInfo lelinkServiceInfo;
    private boolean mirrorAudioEnable;
    private int resolutionLevel;
    private int bitRateLevel;

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public Activity getActivity() { return activity; }

    public void setActivity(Activity activity) { this.activity = activity; }

    public LelinkServiceInfo getLelinkServiceInfo() { return lelinkServiceInfo; }

    public void setLelinkServiceInfo(LelinkServiceInfo info) { this.lelinkServiceInfo = info; }

    public boolean isMirrorAudioEnable() { return mirrorAudioEnable; }

    public void setMirrorAudioEnable(boolean enable) { this.mirrorAudioEnable = enable; }

    public void setResolutionLevel(int level) { this.resolutionLevel = level; }

    public void setBitRateLevel(int level) { this.bitRateLevel = level; }

    public void setOption(int option, Object... values) {
    }
}
