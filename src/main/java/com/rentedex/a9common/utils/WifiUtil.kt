/*
 * Obtains either the current Wi-Fi connection info or the list of Wi-Fi scan results for an
 * activity and hands the result to a callback. Both public entry points follow the same sequence.
 * First they check that a location provider is on, and if not they offer the location settings in
 * a dialog. Next they request Wi-Fi, network and location permissions, then background location on
 * Android Q and later. Last, they read from the WifiManager of the application context. The
 * callback gets null when the user cancels the dialog, when the permission result lists anything
 * besides background location, or when no WifiManager is available.
 */
package com.rentedex.a9common.utils

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import androidx.activity.ComponentActivity
import com.rentedex.a9common.R
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.requirePermission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object WifiUtil {
    /**
     * Entry point for connection info; action may receive null, and it is not called at all when
     * the user chooses to open location settings, where onToSet is called instead.
     */
    fun getWifiInfo(
        activity: ComponentActivity,
        onToSet: (() -> Unit)? = null,
        action: (WifiInfo?) -> Unit
    ) {
        // Location counts as enabled when at least one of the GPS or network providers is on: with
        // GPS off and network on, the expression is !(true && false), which is true.
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        //定位功能是否开启
        val isLocEnable = !(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
        if(!isLocEnable){
            // The dialog is shown from a coroutine on the main dispatcher, and the method returns
            // right away, so no permission request is made while location is off.
            GlobalScope.launch(Dispatchers.Main){
                val title =   activity.getString(R.string.request_location_permission_for_wifi)
                val okValue =  activity.getString(R.string.to_set)
                val noValue = activity.getString(R.string.common_cancel)
                // Cancel reports null to the caller; the positive button opens the system location
                // settings and calls onToSet without calling action.
                A9DialogUtil.showOrderedDialog(activity, title,
                    negativeText = noValue,
                    positive = okValue,
                    onNegative = {
                        action.invoke(null)
                    },
                    onPositive = {
                        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        onToSet?.invoke()
                    })
            }
            return
        }
        val permissionArr = arrayListOf(
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION

        )
        // API 28 and above also request fine location, so the array holds four permissions there
        // and three below it.
        if (Build.VERSION.SDK_INT >= 28) {
            permissionArr.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        // The first callback receives a list of permission names and goes to the
        // background-permission check; the second continues to the background-location step.
        activity.requirePermission(permissionArr.toTypedArray(),
            {
                onBackgroundPermissionConnectionInfo(action, it)
            },
            {
                requestConnectionInfo(activity, action)
            })
    }

    // Only a missing background location permission still yields the info; any other denial yields null
    private fun onBackgroundPermissionConnectionInfo(
        callback: (WifiInfo?) -> Unit,
        it: List<String>
    ) {
        // A list of exactly [ACCESS_BACKGROUND_LOCATION] still reads the info; a list of two
        // names, or of one other name such as ACCESS_FINE_LOCATION, yields null.
        if (it.size == 1 && it[0] == Manifest.permission.ACCESS_BACKGROUND_LOCATION) {
            passConnectionInfo(callback, it)
        } else {
            callback.invoke(null)
        }
    }

    private fun requestConnectionInfo(
        context: ComponentActivity,
        callback: (WifiInfo?) -> Unit
    ) {
        // Only Android Q (API 29) and later request background location; whichever callback runs,
        // the connection info is read and delivered, so this request never produces null by
        // itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.requirePermission(
                arrayOf(
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                ),
                {
                    passConnectionInfo(callback, it)
                },
                {
                    passConnectionInfoNow(callback)
                }
            )
        } else {
            passConnectionInfoNow(callback)
        }
    }

    private fun passConnectionInfo(
        callback: (WifiInfo?) -> Unit,
        permissionList: List<String>
    ) {
        // Uses the application context from BaseApplication rather than the activity; the safe
        // cast leaves wifiManager null if the service is not a WifiManager, and the callback then
        // receives null.
        val wifiManager = BaseApplication.getInstance().applicationContext
            .getSystemService(Context.WIFI_SERVICE) as? WifiManager
        val info = wifiManager?.connectionInfo
        callback.invoke(info)
    }

    /**
     * Reads the same value as passConnectionInfo, for the paths that have no permission list.
     */
    private fun passConnectionInfoNow(callback: (WifiInfo?) -> Unit) {
        val wifiManager = BaseApplication.getInstance().applicationContext
            .getSystemService(Context.WIFI_SERVICE) as? WifiManager
        val info = wifiManager?.connectionInfo
        callback.invoke(info)
    }

    /**
     * Same flow as getWifiInfo, ending in a list of scan results instead of connection info.
     */
    fun getScanWifiList(
        activity: ComponentActivity, onToSet: (() -> Unit)? = null,
        action: (List<ScanResult>?) -> Unit, ) {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        //定位功能是否开启
        val isLocEnable = !(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
        // As in getWifiInfo, the dialog path returns before any permission request, and action
        // runs only if the user picks Cancel.
        if(!isLocEnable){
            GlobalScope.launch(Dispatchers.Main){
                val title =   activity.getString(R.string.request_location_permission_for_wifi)
                val okValue =  activity.getString(R.string.to_set)
                val noValue = activity.getString(R.string.common_cancel)
                A9DialogUtil.showOrderedDialog(activity, title,
                    negativeText = noValue,
                    positive = okValue,
                    onNegative = {
                        action.invoke(null)
                    },
                    onPositive = {
                        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        onToSet?.invoke()
                    })
            }
            return
        }
        val permissionArr = arrayListOf(
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION

        )
        if (Build.VERSION.SDK_INT >= 28) {
            permissionArr.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        activity.requirePermission(permissionArr.toTypedArray(),
            {
                onBackgroundPermissionScanResults(action, it)
            },
            {
                requestScanResults(activity, action)
            })
    }

    private fun requestScanResults(
        context: ComponentActivity,
        callback: (List<ScanResult>?) -> Unit
    ) {
        // Both outcomes of the background-location request end in reading scan results.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.requirePermission(
                arrayOf(
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ),
                {
                    passScanResults(callback, it)
                },
                {
                    passScanResultsNow(callback)
                }
            )
        } else {
            passScanResultsNow(callback)
        }
    }


    // Only a missing background location permission still yields the list; any other denial yields null
    private fun onBackgroundPermissionScanResults(
        callback: (List<ScanResult>?) -> Unit,
        it: List<String>
    ) {
        if (it.size == 1 && it[0] == Manifest.permission.ACCESS_BACKGROUND_LOCATION) {
            passScanResults(callback, it)
        } else {
            callback.invoke(null)

        }
    }

    private fun passScanResults(
        callback: (List<ScanResult>?) -> Unit,
        permissionList: List<String>
    ) {
        val wifiManager = BaseApplication.getInstance().applicationContext
            .getSystemService(Context.WIFI_SERVICE) as? WifiManager
        // scanResults returns the list WifiManager already holds; no scan is started here, so the
        // list reflects the last completed scan and may be empty.
        val wifiList = wifiManager?.scanResults
        callback.invoke(wifiList)
    }

    private fun passScanResultsNow(callback: (List<ScanResult>?) -> Unit){
        val wifiManager = BaseApplication.getInstance().applicationContext
            .getSystemService(Context.WIFI_SERVICE) as? WifiManager
        val wifiList = wifiManager?.scanResults
        callback.invoke(wifiList)
    }


}
