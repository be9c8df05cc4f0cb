/*
 * Runs an automatic clock-in. It fetches the quick clock-in toggles, then the work-day sections
 * not yet clocked, and picks one whose time window is open. It then matches the device against the
 * configured GPS points and WiFi networks. Each step starts the next from inside the previous
 * request's observe block, all tied to the same activity through with(context). A match leads to
 * submitClockIn, which sends one request at a time and reports the outcome through
 * clockInfoAction. An incoming message re-runs the whole chain for the last kept activity, at most
 * once per minute.
 */
package com.rentedex.lib_a9im.utile

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.amap.api.maps.model.LatLng
import com.rentedex.a9common.utils.WifiUtil
import com.rentedex.a9common.utils.location.AMapLocationUtil
import com.rentedex.a9common.utils.location.CMPLocationResult
import com.rentedex.a9common.utils.location.LocationProvider
import com.rentedex.common.log.logD
import com.rentedex.common.utils.FlowAble
import com.rentedex.im.util.A9MessageManager
import com.rentedex.im.util.QueueUtils
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.entity.ClockInfo
import kotlinx.coroutines.Dispatchers

object ClockUtils {

    /**
     * One GPS point returned by getGpsClockInConfigs, with the radius code that checkGpsClockIn
     * turns into a distance threshold.
     */
    data class LatLngInfo(val latLng: LatLng, val validRadius: String)

    /**
     * Runs once, when the object is first used, so the message hook exists only after some code
     * has touched ClockUtils.
     */
    init {
        A9MessageManager.handleClockAction = {
            if(System.currentTimeMillis() - lastTipCheckTime > 1000 * 60){
                lastTipCheckTime = System.currentTimeMillis()
                currentActivity?.let { selectClockingTipConf(it) }
            }
        }
    }

    private var currentActivity : ComponentActivity? = null
    private var lastTipCheckTime : Long = 0
    /**
     * Called after each submission finishes, with true on success or false on failure, plus the
     * section type that was sent.
     */
    var clockInfoAction : ((success : Boolean, clockType: String)->Unit)? = null
    private val wifiMacAddresses = arrayListOf<String>()
    private val latLngInfos = arrayListOf<LatLngInfo>()
    /**
     * Set while a clock-in request is in flight, so a second GPS or WiFi match does not send
     * another.
     */
    private var clockInProgress = false

    fun selectClockingTipConf(context: ComponentActivity){
        // Kept so the message handler can re-run the check later without being given an activity.
        // That re-run comes off the main thread, so only a newly kept activity gets the observer.
        if (currentActivity !== context) {
            currentActivity = context
            context.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY && currentActivity === context) {
                    currentActivity = null
                }
            })
        }
       // Request failures are only logged, so no later step runs.
       IMRequests.selectClockingTipConf().with(context).catch{
           logD("ClockUtils"){
               "message:${it.message?:""}"
           }
       }.observe(block = {map->
            val onWorkQuickClockinToggle =map["onWorkQuickClockinToggle"] as? Boolean ?: false
            val offWorkQuickClockinToggle = map["offWorkQuickClockinToggle"] as? Boolean ?: false
            if (!onWorkQuickClockinToggle && !offWorkQuickClockinToggle){
                // With both toggles off, pushes the throttle mark 600000 ms into the future. Now
                // minus that mark stays negative until 600000 ms pass, and must then exceed 60000
                // more, so the hook stays quiet for about eleven minutes.
                lastTipCheckTime = System.currentTimeMillis() + 10 * 60 * 1000
            }else{
                clockInfoQuery(context,onWorkQuickClockinToggle,offWorkQuickClockinToggle)
            }
        })
    }

    /**
     * Keeps only sections with realClockInStatus NONE on a WORK_DAY, then takes the first one
     * whose toggle is on, needs no photo and whose window contains the current time.
     */
    private fun clockInfoQuery(context: ComponentActivity,onWorkQuickClockinToggle: Boolean,offWorkQuickClockinToggle: Boolean){
        IMRequests.clockInfoQuery().with(context).observe(block = {
            if (it.isNotEmpty()){
                val filters  = arrayListOf<ClockInfo>()
                it.forEach{clockInfo ->

                    if (clockInfo.realClockInStatus == "NONE" &&
                        clockInfo.dateType == "WORK_DAY"){
                        filters.add(clockInfo)
                    }
                }
                if (filters.isNotEmpty()){
                    val findClockInfo = filters.find { clockInfo ->
                        (clockInfo.clockInSectionType == "FIRST_SECTION" && onWorkQuickClockinToggle && !clockInfo.clockinWithPhoto &&
                                clockInfo.earlyClockInTime <= System.currentTimeMillis() &&
                                System.currentTimeMillis() <= clockInfo.elasticClockInTime + 60 * 1000) ||
                                (clockInfo.clockInSectionType == "LAST_SECTION" && offWorkQuickClockinToggle && !clockInfo.clockinWithPhoto &&
                                        clockInfo.elasticClockInTime <= System.currentTimeMillis() &&
                                        System.currentTimeMillis() <= clockInfo.lastestClockInTime)
                    }
                    findClockInfo?.let { clockInfo ->
                        if ((clockInfo.clockInSectionType == "FIRST_SECTION" &&
                                    clockInfo.earlyClockInTime <= System.currentTimeMillis() &&
                                    System.currentTimeMillis() <= clockInfo.elasticClockInTime + 60 * 1000)
                            ||
                            (clockInfo.clockInSectionType == "LAST_SECTION" &&
                                    clockInfo.elasticClockInTime <= System.currentTimeMillis() &&
                                    System.currentTimeMillis() <= clockInfo.lastestClockInTime)){
                            // With both kinds configured, both checks run; whichever matches first
                            // submits, and the in-flight flag blocks the other while that request
                            // runs.
                            if (clockInfo.gpsClockInPoints.isNotBlank() || clockInfo.wifiClockInConfigs.isNotBlank()){
                                if (clockInfo.gpsClockInPoints.isNotBlank()){
                                    checkGpsClockIn(context, clockInfo)
                                }
                                if (clockInfo.wifiClockInConfigs.isNotBlank()){
                                    checkWifiClockIn(context, clockInfo)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    private fun checkGpsClockIn(context: ComponentActivity, clockInfo: ClockInfo){
        // The comma-separated point ids become the request list. Each returned map must hold lat
        // and lon as Double and validRadius as String, or the cast throws.
        IMRequests.getGpsClockInConfigs(clockInfo.gpsClockInPoints.split(",")).with(context).observe(block = {
            latLngInfos.clear()
            it.forEach { hashMap ->
                val lat = hashMap["lat"] as Double
                val lon = hashMap["lon"] as Double
                val latLng = LatLng(lat,lon)
                latLngInfos.add(LatLngInfo(latLng,hashMap["validRadius"] as String))
            }
            AMapLocationUtil.getLocation(context, callback = object : LocationProvider.LocationListener(0, true){
                override fun success(locationResult: CMPLocationResult) {
                    latLngInfos.forEach {
                        // Maps the radius code to a threshold, such as FIVE_H to 500.0. An unknown
                        // code gives 0.0, which only a distance of zero passes.
                        val validDistance = when (it.validRadius) {
                            "THREE_H" -> 300.0
                            "FIVE_H" -> 500.0
                            "TWO_K" -> 2000.0
                            "ONE_K" -> 1000.0
                            "ONE_K_FIVE_H" -> 1500.0
                            "TWO_H" -> 200.0
                            "FOUR_H" -> 400.0
                            "SIX_H" -> 600.0
                            "TWO_K_FIVE_H" -> 2500.0
                            "THREE_K" -> 3000.0
                            "ONE_H" -> 100.0
                            "SEVEN_H" -> 700.0
                            "EIGHT_H" -> 800.0
                            "NINE_H" -> 900.0
                            else -> 0.0
                        }
                        val distance = MapUtil.measureDistance(LatLng(it.latLng.latitude,it.latLng.longitude), LatLng(locationResult.latitude,locationResult.longitude))
                        if (distance <= validDistance){
                           // The coordinate string is written longitude first, then latitude.
                           submitClockIn(context, clockInfo.id, clockInfo.clockInSectionType,"GPS","${locationResult.longitude},${locationResult.latitude}", null)
                           // Leaves success after the first point in range, so one location fix
                           // submits at most once.
                           return
                       }
                    }
                }
                override fun error(code: Int, errorMsg: String) {
                    //这里建议做一些提示,不要吞错
                }
            })
        })
    }

    private fun checkWifiClockIn(context: ComponentActivity, clockInfo: ClockInfo){
        IMRequests.getWiFiClockInConfigs(clockInfo.wifiClockInConfigs.split(",")).with(context).observe(block = {
            wifiMacAddresses.clear()
            it.forEach { hashMap ->
               wifiMacAddresses.add(hashMap["macAddress"] as String)
            }
            WifiUtil.getWifiInfo(context) { wifiInfo ->
                wifiInfo?.let {
                    // Needs an exact string match between the current network's MAC and a
                    // configured one; a null wifiInfo skips the check.
                    if (wifiMacAddresses.contains(wifiInfo.macAddress)){
                        submitClockIn(context, clockInfo.id, clockInfo.clockInSectionType,"WIFI",null,wifiInfo.macAddress)
                    }
                }
            }
        })
    }

    private fun submitClockIn(context: ComponentActivity, clockInfoId: String, clockInType: String,clockMethodType: String,latitude: String? = null, wifimac: String? = null){
        if (clockInProgress){
            return
        }
        clockInProgress = true
        IMRequests.clockInAction(clockInfoId,clockInType,clockMethodType,
            latitude =  latitude,
            wifimac = wifimac)
            .with(context).catch(Dispatchers.Main){
                clockInfoAction?.invoke(false,clockInType)
                clockInProgress = false
            }.observe(Dispatchers.Main, block = {
                QueueUtils.getInstance().funQueueTask.consumeChain()
                clockInfoAction?.invoke(true,clockInType)
                clockInProgress = false
            })
    }

}
