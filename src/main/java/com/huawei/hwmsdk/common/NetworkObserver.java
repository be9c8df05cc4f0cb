/*
 * Singleton network listener that tracks the current NetworkType. When a connection appears or the
 * type changes, it polls the device IP once per second on a Timer until one is found. It then
 * pushes the IP on the main thread to the private network API and, while a conference is active,
 * to DataConfHelper. A disconnect sets an empty local IP and records NETWORK_NO.
 * getInstance(Application) must run first; until then the no-argument getInstance returns null.
 */
package com.huawei.hwmsdk.common;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.network.NetworkChangeObserver;
import com.huawei.hwmfoundation.utils.network.NetworkType;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 监听网络变化，网络连接后定时获取本地IP并设置到SDK
 */
public class NetworkObserver implements NetworkChangeObserver {

    static final String TAG = NetworkObserver.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance(Application) publishes a fully built
     * object.
     */
    private static volatile NetworkObserver instance;
    private final Application application;
    private Timer timer = null;
    private TimerTask task;
    private NetworkType networkType = NetworkType.NETWORK_NO;

    private NetworkObserver(Application context) {
        application = context;
    }

    public static NetworkObserver getInstance() {
        return instance;
    }

    /**
     * The Application is used only by the call that creates the instance; later arguments are
     * ignored.
     */
    public static NetworkObserver getInstance(Application context) {
        if (instance == null) {
            synchronized (NetworkObserver.class) {
                if (instance == null) {
                    instance = new NetworkObserver(context);
                }
            }
        }
        return instance;
    }

    /**
     * 描述：网络变化入口
     *
     * @param networkType networkType
     */
    public void updateNetworkType(NetworkType networkType) {
        if (networkType == null) {
            HCLog.i(TAG, "updateNetworkType error param  null");
            return;
        }

        // An unchanged type returns early, so repeated notifications do not restart the poll.
        if (this.networkType == networkType) {
            HCLog.i(TAG, "updateNetworkType network not changed " + networkType);
            return;
        }

        if (NetworkType.NETWORK_NO == networkType) {
            HCLog.i(TAG, "updateNetworkType network disconnect.");
            PrivateNativeSDK.getPrivateNetworkApi().setLocalIp("");
            this.networkType = networkType;
            return;
        }

        if (this.networkType != networkType) {
            HCLog.i(TAG, "updateNetworkType network changed, network type: " + networkType);
            this.networkType = networkType;
            startGetIpTimerTask();
        }
    }

    @Override
    public void onNetworkConnected(NetworkType networkType) {
        HCLog.i(TAG, "network connect, network type: " + networkType);
        if (Foundation.getUTHandle() != null) {
            Foundation.getUTHandle().networkChange();
        }
        this.networkType = networkType;
        startGetIpTimerTask();
    }

    @Override
    public void onNetworkDisconnected() {
        HCLog.i(TAG, "network disconnect.");
        if (Foundation.getUTHandle() != null) {
            Foundation.getUTHandle().networkChange();
        }
        PrivateNativeSDK.getPrivateNetworkApi().setLocalIp("");
        networkType = NetworkType.NETWORK_NO;
    }

    private void startGetIpTimerTask() {
        HCLog.i(TAG, " enter startTimer ");
        // Cancels any earlier timer so only one poll runs at a time.
        stopTimerTask();
        task = new TimerTask() {
            @Override
            public void run() {

                final String ip = NetworkUtils.getIpAddress(application);
                final String formatIp = StringUtil.formatIp(ip);
                HCLog.i(TAG, "getIpAddress: " + formatIp);
                // An empty result posts nothing, and the timer tries again one second later.
                if (!TextUtils.isEmpty(ip)) {
                    // The native call, the conference check and stopping the poll all run on the
                    // main thread.
                    HwmContext.getInstance().runOnMainThread(() -> {
                        HCLog.i(TAG, "get ip success, set to sdk.");
                        PrivateNativeSDK.getPrivateNetworkApi().setLocalIp(ip);
                        if (NativeSDK.getConfMgrApi().isInConf()) {
                            DataConfHelper.setLocalIp(ip);
                        }
                        stopTimerTask();
                    });
                }
            }
        };
        // Each start creates a new Timer thread, which runs the task immediately and then every
        // 1000 ms.
        timer = new Timer("app_get_ipaddress");
        timer.schedule(task, 0, 1000);

    }

    private void stopTimerTask() {
        HCLog.i(TAG, " enter stopTimer ");
        if (timer != null) {
            // cancel ends the timer thread. Nulling both fields makes repeated stop calls harmless
            // no-ops.
            timer.purge();
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

}
