// Stands in for the Lebo/Lelink screen-casting SDK (com.hpplay), which is not served: receivers that
// announce themselves on this machine are found by browse, and connecting and mirroring only change state
// and report through the listeners.
package com.hpplay.sdk.source.api;

public interface ILelinkPlayerListener {
    void onCompletion();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onLoading();

    void onPause();

    void onPositionUpdate(long duration, long position);

    void onSeekComplete(int position);

    void onStart();

    void onStop();

    void onVolumeChanged(float volume);
}
