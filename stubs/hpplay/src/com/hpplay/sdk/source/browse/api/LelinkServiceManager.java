// Stands in for the Lebo/Lelink screen-casting SDK (com.hpplay), which is not served: receivers that
// announce themselves on this machine are found by browse, and connecting and mirroring only change state
// and report through the listeners.
package com.hpplay.sdk.source.browse.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Browses for receivers: the ones announced on this machine, reported on the main thread. */
public class LelinkServiceManager implements ILelinkServiceManager {
    private static LelinkServiceManager instance;
    private static final List<LelinkServiceInfo> announced = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LelinkSetting setting;
    private IBrowseListener listener;
    private boolean browsing;

    public static synchronized ILelinkServiceManager getInstance(Context context) {
        if (instance == null) instance = new LelinkServiceManager();
        return instance;
    }

    /** A receiver on this machine makes itself known; a running browse reports it. */
    public static synchronized void announce(LelinkServiceInfo receiver) {
        announced.add(receiver);
        if (instance != null && instance.browsing) instance.report();
    }

    /** A receiver leaves; a running browse reports the list without it. */
    public static synchronized void withdraw(LelinkServiceInfo receiver) {
        announced.remove(receiver);
        if (instance != null && instance.browsing) instance.report();
    }

    @Override
    public LelinkSetting getLelinkSetting() {
        return setting;
    }

    @Override
    public void setLelinkSetting(LelinkSetting setting) {
        this.setting = setting;
    }

    @Override
    public void setOption(int option, Object... values) {
    }

    @Override
    public void setOnBrowseListener(IBrowseListener listener) {
        this.listener = listener;
    }

    @Override
    public void browse(int type) {
        browsing = true;
        report();
    }

    @Override
    public void stopBrowse() {
        browsing = false;
    }

    private void report() {
        final List<LelinkServiceInfo> found;
        synchronized (LelinkServiceManager.class) {
            found = new ArrayList<>(announced);
        }
        main.post(() -> {
            if (browsing && listener != null) listener.onBrowse(1, found);
        });
    }
}
