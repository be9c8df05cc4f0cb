package com.rentedex.common.utils

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.provider.Settings
import com.rentedex.common.android.BaseApplication
import java.util.concurrent.CopyOnWriteArrayList

object Device {
    /**
     * 最近一次网络状态
     */
    var curNetInfo = NetInfo(NetInfo.TYPE_CELLULAR, true)
    private val netChangeListeners = CopyOnWriteArrayList<(NetInfo) -> Unit>()
    private var disConnectCount = 0

    val androidId: String
        @SuppressLint("HardwareIds")
        get() = Settings.Secure.getString(BaseApplication.instance.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * 外部通知网络状态变化: a disconnect takes effect on the third report in a row, a reconnect at
     * once. Every listener receives the shared curNetInfo.
     */
    fun notifyConnectChange(connect: Boolean) {
        if (curNetInfo.connect == connect) return
        if (connect) disConnectCount = 0
        else if (++disConnectCount < 3) return
        curNetInfo.connect = connect
        netChangeListeners.forEach { it.invoke(curNetInfo) }
    }

    /**
     * 添加网络状态监听; it is called at once with a copy of the current state marked init.
     */
    fun addNetChangeListener(action: (NetInfo) -> Unit) {
        netChangeListeners.add(action)
        action.invoke(NetInfo(curNetInfo.type, curNetInfo.connect, true))
    }

    fun removeNetChangeListener(action: (NetInfo) -> Unit) {
        netChangeListeners.remove(action)
    }

    /**
     * Follows the system's default network: its transport becomes the type, and losing it reports
     * a disconnect.
     */
    fun initConnectStatusChangeListener() {
        val manager = BaseApplication.instance.getSystemService(ConnectivityManager::class.java) ?: return
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                val type = if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) NetInfo.TYPE_WIFI else NetInfo.TYPE_CELLULAR
                update(NetInfo(type, true))
            }

            override fun onLost(network: Network) = update(NetInfo(NetInfo.TYPE_NONE, false))
        })
    }

    private fun update(info: NetInfo) {
        if (info.type == curNetInfo.type && info.connect == curNetInfo.connect) return
        disConnectCount = 0
        curNetInfo = info
        netChangeListeners.forEach { it.invoke(curNetInfo) }
    }
}
