/*
 * Publishes connectivity as LiveData, true while at least one network is up. When an observer
 * becomes active, a callback is registered that keeps a set of available networks. When the last
 * observer leaves, the callback is unregistered. isNetworkAvailable asks the system for the active
 * network directly and does not use that set.
 */
package com.rentedex.comi.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import androidx.lifecycle.LiveData
import java.util.Collections

class NetworkMonitor(private val context: Context) : LiveData<Boolean>() {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Synchronized because the callbacks arrive on a system thread; postValue is used for the same
     * reason.
     */
    private val availableNetworks = Collections.synchronizedSet(mutableSetOf<Network>())

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            availableNetworks.add(network)
            postValue(true) // 网络已连接
        }

        // Fires per network, so false is posted only once no tracked network is still up.
        override fun onLost(network: Network) {
            availableNetworks.remove(network)
            // Example: with Wi-Fi and cellular both up, losing Wi-Fi leaves cellular in the set,
            // so true is posted again.
            postValue(availableNetworks.isNotEmpty()) // 网络已断开
        }
    }

    override fun onActive() {
        super.onActive()
        // 注册网络状态回调
        val request = NetworkRequest.Builder().build()
        // Emptied first so networks from an earlier active period cannot keep the value true;
        // registering reports the networks that are up now through onAvailable.
        availableNetworks.clear()
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }

    override fun onInactive() {
        super.onInactive()
        // 取消注册
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    // 获取当前网络状态
    @SuppressLint("MissingPermission")
    fun isNetworkAvailable(): Boolean {
        val activeNetwork = connectivityManager.activeNetworkInfo
        return activeNetwork?.isConnected == true
    }
}
