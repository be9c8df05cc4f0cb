// Stands in for the Lebo/Lelink screen-casting SDK (com.hpplay), which is not served: receivers that
// announce themselves on this machine are found by browse, and connecting and mirroring only change state
// and report through the listeners.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

/** Connects to receivers and starts or stops mirroring to the connected one. */
public class LelinkPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<LelinkServiceInfo> connected = new ArrayList<>();
    private IConnectListener connectListener;
    private ILelinkPlayerListener playerListener;
    private LelinkPlayerInfo dataSource;
    private boolean playing;

    public LelinkPlayer(Context context) {
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setPlayerListener(ILelinkPlayerListener listener) {
        playerListener = listener;
    }

    public List<LelinkServiceInfo> getConnectLelinkServiceInfos() {
        return new ArrayList<>(connected);
    }

    public void connect(final LelinkServiceInfo info) {
        if (!connected.contains(info)) connected.add(info);
        info.setConnect(true);
        main.post(() -> {
            if (connectListener != null) connectListener.onConnect(info, 1);
        });
    }

    public boolean disConnect(final LelinkServiceInfo info) {
        if (!connected.remove(info)) return false;
        info.setConnect(false);
        main.post(() -> {
            if (connectListener != null) connectListener.onDisconnect(info, 212000, 0);
        });
        return true;
    }

    public void setDataSource(LelinkPlayerInfo info) {
        dataSource = info;
    }

    /** Starts mirroring to the data source's receiver, which must be connected. */
    public void start() {
        final ILelinkPlayerListener listener = playerListener;
        if (listener == null) return;
        if (dataSource == null || !connected.contains(dataSource.getLelinkServiceInfo())) {
            main.post(() -> listener.onError(210000, 210001));
            return;
        }
        playing = true;
        main.post(() -> {
            listener.onLoading();
            listener.onStart();
        });
    }

    public void stop() {
        if (!playing) return;
        playing = false;
        final ILelinkPlayerListener listener = playerListener;
        if (listener != null) main.post(listener::onStop);
    }
}
