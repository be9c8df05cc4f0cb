/*
 * Serializable holder of display options attached to a file: an online-play flag, VideoMenuKey
 * menu switches and WPSParams, each with a plain getter and setter.
 */
package com.rentedex.lib_downloadmanager;

import java.io.Serializable;

public final class AttachExtra implements Serializable {

    private boolean onlinePlay;
    /**
     * These stay null until set, and any non-null value must itself be serializable for this
     * object to serialize.
     */
    private VideoMenuKey videoMenuKey;
    private WPSParams wpsParams;

    public final boolean getOnlinePlay() {
        return onlinePlay;
    }

    public final VideoMenuKey getVideoMenuKey() {
        return videoMenuKey;
    }

    public final WPSParams getWpsParams() {
        return wpsParams;
    }

    public final void setOnlinePlay(boolean onlinePlay) {
        this.onlinePlay = onlinePlay;
    }

    public final void setVideoMenuKey(VideoMenuKey videoMenuKey) {
        this.videoMenuKey = videoMenuKey;
    }

    public final void setWpsParams(WPSParams wpsParams) {
        this.wpsParams = wpsParams;
    }
}
