/*
 * Applies string-named orientation requests to activities and, for sensor-driven cases, watches
 * the accelerometer so it can hand orientation back after a physical turn. routeScreenOrientation
 * records each request per activity through recordOrientation and sets requestedOrientation. It
 * may then register a SensorOrientationListener that holds the orientation to restore. That
 * listener reads the shared activityOrientations map, anyRotationPending and listenerRemoved, and
 * unregisters itself once it restores. Hooks attached the first time an activity is recorded drop
 * destroyed activities from the map and re-sync lastRequestOrientation on resume.
 */
package com.rentedex.common.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.provider.Settings
import com.rentedex.common.android.doOnDestroy
import com.rentedex.common.android.doOnResume
import com.rentedex.common.log.logD
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("StaticFieldLeak")
object OrientationUtil {
    /**
     * 竖屏方向[项目常量属性screenOrientation值为portrait]
     */
    const val PORTRAIT = "portrait"

    /**
     * 横屏方向[项目常量属性screenOrientation值为landscape]
     */
    const val LANDSCAPE = "landscape"


    /**
     * 默认方向[项目常量属性screenOrientation值为default]
     */
    const val DEFAULT = "default"

    /**
     * 自动切换屏幕方向[项目常量属性screenOrientation值为any]
     */
    const val ANY = "any"
    /**
     * These four pin a fixed orientation: for example, LANDSCAPE_SECONDARY becomes
     * SCREEN_ORIENTATION_REVERSE_LANDSCAPE, whereas PORTRAIT and LANDSCAPE let the sensor choose
     * the direction.
     */
    const val PORTRAIT_PRIMARY = "portrait-primary"
    const val PORTRAIT_SECONDARY = "portrait-secondary"
    const val LANDSCAPE_PRIMARY = "landscape-primary"
    const val LANDSCAPE_SECONDARY = "landscape-secondary"
    /**
     * Overwritten by every recordOrientation, reset from the map on resume, and set to PORTRAIT
     * when the listener releases a LANDSCAPE page after a turn to portrait.
     */
    var lastRequestOrientation: String? = null

    //系统锁定旋转且当前为横屏时，等待转回竖屏
    private var anyRotationPending = false

    private var sensorManager: SensorManager? = null
    private var sensorListener: SensorOrientationListener? = null

    //每一个Activity 的方向
    private val activityOrientations: HashMap<Activity, String> = hashMapOf()
    /**
     * The current listener reads this flag before unregistering itself. Each registration swaps in
     * a fresh instance, so the old listener has to be unregistered before the swap.
     */
    private var listenerRemoved = AtomicBoolean(false)

    /**
     * Hooks are attached only the first time an activity is seen, so repeated calls just overwrite
     * its entry; an empty string from pushInMap still counts as seen.
     */
    fun recordOrientation(activity: Activity, orientation: String) {
        lastRequestOrientation = orientation
        if (activityOrientations[activity] == null) {
            activity.doOnDestroy {
                // 移除销毁的Activity
                removeActivity(activity)
            }
            activity.doOnResume {
                //页面恢复时同步记录的请求方向
                restoreLastOrientation(activity)
            }
        }
        activityOrientations[activity] = orientation
    }

    /**
     * The activity's current requestedOrientation decides what the listener restores later:
     * UNSPECIFIED, SENSOR or FULL_SENSOR is kept and sets isPortrait, and any other value becomes
     * UNSPECIFIED. Strings that no branch matches, such as DEFAULT, leave requestedOrientation
     * untouched but may still start a listener.
     */
    fun routeScreenOrientation(activity: Activity, orientation: String) {
        //step1.记录每个页面的最后请求
        recordOrientation(activity, orientation)
        logD { formatRequestLog(orientation) }
        var isPortrait = false
        var defaultOrientation = activity.requestedOrientation
        when (defaultOrientation) {
            //页面方向行为
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, ActivityInfo.SCREEN_ORIENTATION_SENSOR, ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR -> {
                isPortrait = true
            }
            else -> defaultOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        when (orientation) {
            PORTRAIT -> {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                isPortrait = true
            }
            LANDSCAPE -> {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                isPortrait = true
            }
            ANY -> {
                var canAreRotated = false
                try {
                    // True when system auto-rotate is off; a missing setting leaves it false.
                    // Example: with auto-rotate off and the page in landscape, anyRotationPending
                    // becomes true, so requestedOrientation is kept and the listener later
                    // restores UNSPECIFIED on a portrait reading. In every other case the page is
                    // unlocked at once.
                    canAreRotated = Settings.System.getInt(
                            activity.contentResolver,
                            Settings.System.ACCELEROMETER_ROTATION
                    ) == 0
                } catch (e: Settings.SettingNotFoundException) {
                    e.printStackTrace()
                }
                anyRotationPending = canAreRotated && activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                if (!anyRotationPending) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                } else {
                    defaultOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                }
            }
            PORTRAIT_PRIMARY -> activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            PORTRAIT_SECONDARY -> activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            LANDSCAPE_PRIMARY -> activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            LANDSCAPE_SECONDARY -> activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        }
        // PORTRAIT and LANDSCAPE always set isPortrait. anyRotationPending is assigned only for
        // ANY, so a pending value from an earlier ANY request carries into later calls.
        if (isPortrait || anyRotationPending) {
            // The manager and listener fields are replaced on each call. The destroy hook
            // unregisters its own listener only if it is still the current one.
            unregisterSensorListener()
            sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            // Must follow unregisterSensorListener. If the two were swapped, that call would mark
            // the new flag removed and later unregisters would skip the new listener.
            listenerRemoved = AtomicBoolean(false)
            val listener = SensorOrientationListener(activity, defaultOrientation)
            sensorListener = listener
            sensorManager?.registerListener(sensorListener, sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL)
            activity.doOnDestroy { if (sensorListener === listener) unregisterSensorListener() }
        }
    }

    private fun removeActivity(activity: Activity) {
        activityOrientations.remove(activity)
    }

    private fun formatRequestLog(needOrientation: String) = "Requested ScreenOrientation: $needOrientation"


    /**
     * Marks the flag removed even when there is no manager, so further calls do nothing until
     * routeScreenOrientation installs a new flag.
     */
    private fun unregisterSensorListener() {
        if (!listenerRemoved.get() && sensorManager != null) {
            sensorManager!!.unregisterListener(sensorListener)
        }
        listenerRemoved.set(true)
    }

    private fun restoreLastOrientation(activity: Activity) {
        //页面恢复时获取记录的请求方向
        lastRequestOrientation = if (activityOrientations.containsKey(activity)) {
            activityOrientations[activity]
        } else {
            lastRequestOrientation
        }
    }

    /**
     * Records a request without applying anything: -1 becomes ANY, 0 LANDSCAPE, 1 PORTRAIT, and
     * anything else an empty string that no listener branch reacts to.
     */
    fun pushInMap(activity: Activity, orientationMode: Int) {
        val currentOrientation = when (orientationMode) {
            -1 ->ANY
            0 ->LANDSCAPE
            1->PORTRAIT
            else -> ""
        }
        recordOrientation(activity, currentOrientation)
    }

    private class SensorOrientationListener internal constructor(
            private val activity: Activity,
            private val finalLastOrientation: Int
    ) : SensorEventListener {

        /**
         * -100 matches no orientation constant, so the first reading cannot satisfy the turn
         * checks that compare against last.
         */
        var last = -100

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

        override fun onSensorChanged(event: SensorEvent) {
            if (Sensor.TYPE_ACCELEROMETER != event.sensor.type || !activityOrientations.containsKey(activity)) {
                return
            }
            val currentOrientation = activityOrientations[activity]

            //获取X,Y轴的方向
            val x = event.values[0]
            val y = event.values[1]
            val newOrientation: Int
            // One axis must reach 4.5 in magnitude while the other stays below it. Example: x=0.5,
            // y=9.6 gives PORTRAIT and x=-8.0, y=2.0 gives REVERSE_LANDSCAPE, while a flat device
            // with both near 0 returns without updating last.
            if (x.toDouble() < 4.5 && x.toDouble() >= -4.5 && y >= 4.5) {       // 竖屏
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else if (x.toDouble() < 4.5 && x.toDouble() >= -4.5 && y <= -4.5) {      // 反向竖屏
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            } else if (x.toDouble() >= 4.5 && y < 4.5 && y >= -4.5) {      // 左向横屏
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else if (x.toDouble() <= -4.5 && y < 4.5 && y >= -4.5) {    // 右向横屏
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            } else {
                return
            }
            var canAreRotated = false
            // Here true means auto-rotate is on, the opposite of the ANY check in
            // routeScreenOrientation; a missing setting counts as on.
            try {
                canAreRotated = Settings.System.getInt(
                        activity.contentResolver,
                        Settings.System.ACCELEROMETER_ROTATION
                ) == 1
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                canAreRotated = true
            }
            // 系统开启自动旋转或页面原本有方向要求时才处理
            if (canAreRotated || finalLastOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                // A LANDSCAPE page is released only on a turn, with the previous reading landscape
                // and this one portrait. Example: last=LANDSCAPE and new=PORTRAIT restores
                // finalLastOrientation and unregisters, while two portrait readings in a row do
                // nothing.
                if (currentOrientation == LANDSCAPE && (newOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || newOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) &&
                        (last == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || last == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
                    activity.requestedOrientation = finalLastOrientation
                    if (!listenerRemoved.get() && sensorManager != null)
                        sensorManager!!.unregisterListener(this)
                    listenerRemoved.set(true)
                    lastRequestOrientation = PORTRAIT
                } else if (currentOrientation == PORTRAIT && (newOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || newOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) &&
                        (last == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || last == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)) {
                    activity.requestedOrientation = finalLastOrientation
                    if (!listenerRemoved.get() && sensorManager != null)
                        sensorManager!!.unregisterListener(this)
                    listenerRemoved.set(true)
                } else if (currentOrientation == ANY) {
                    //返回最后的屏幕方向
                    when {
                        // A pending ANY wait ends on the first portrait reading, with no prior
                        // landscape reading needed. Without a pending wait, the listener just
                        // unregisters on its first classified reading.
                        anyRotationPending -> {
                            if (newOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || newOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                                activity.requestedOrientation = finalLastOrientation
                                anyRotationPending = false
                                if (!listenerRemoved.get() && sensorManager != null)
                                    sensorManager!!.unregisterListener(this)
                                listenerRemoved.set(true)
                            }
                        }
                        else -> {
                            if (!listenerRemoved.get() && sensorManager != null)
                                sensorManager!!.unregisterListener(this)
                            listenerRemoved.set(true)
                        }
                    }
                }
            }
            //确认本次方向
            if (last != newOrientation) last = newOrientation
        }
    }

    fun removeSensorListener() {
        if (sensorManager != null && sensorListener != null) {
            if (!listenerRemoved.get()) {
                sensorManager!!.unregisterListener(sensorListener)
                listenerRemoved.set(true)
            }
        }
    }
}
