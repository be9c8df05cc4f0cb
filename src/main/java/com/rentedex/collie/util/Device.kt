/*
 * Collects device-environment checks: a debounced network-connectivity state pushed to listeners,
 * a root check, an emulator heuristic and a VPN check. notifyConnectChange changes the shared
 * curNetInfo and passes it to every callback in netChangeListeners, and addNetChangeListener
 * replays the current state to each new callback. readSysProperty runs seven system-property
 * checks that each return a CheckResult. A definite match ends it at once; otherwise property
 * misses and missing hardware features add to a suspect count. Shell commands go through exec,
 * which reads output with getStrFromBufferInputSteam.
 */
package com.rentedex.collie.util

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.TextUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

object Device {
    /**
     * Outcomes carried in CheckResult.result. RESULT_EMULATOR makes readSysProperty return true at
     * once, RESULT_MAYBE_EMULATOR adds one to its suspect count, and RESULT_UNKNOWN adds nothing.
     */
    const val RESULT_EMULATOR = 1 //模拟器
    const val RESULT_MAYBE_EMULATOR = 0 //可能是模拟器
    const val RESULT_UNKNOWN = 2 //不是模拟器

    /**
     * 最近一次网络状态
     */
    var curNetInfo = NetInfo("cellular", true)
    /**
     * A copy-on-write list lets a callback add or remove listeners while forEach is running,
     * because iteration walks a snapshot.
     */
    private val netChangeListeners =CopyOnWriteArrayList<((curNetInfo: NetInfo) -> Unit)>()

    /**
     * Counts disconnect reports not yet broadcast, so one dropped signal does not flip the state.
     */
    private var disConnectCount =0

    /**
     * 外部通知网络状态变化
     */
    fun notifyConnectChange(connect: Boolean) {
        // Trace from connected: three reports of false raise the counter to 1 and return, then to
        // 2 and return, then to 3, which sets connect false and notifies. A later true resets the
        // counter and notifies.
        if (curNetInfo.connect ==connect) return
        if (connect) disConnectCount =0
        else if (++disConnectCount <3) return
        // curNetInfo is changed in place, so listeners get the same shared object that later calls
        // will change again.
        curNetInfo.connect =connect
        netChangeListeners.forEach { it.invoke(curNetInfo) }
    }

    /**
     * 添加网络状态监听
     */
    fun addNetChangeListener(action: ((curNetInfo: NetInfo) -> Unit)) {
        // The replay goes only to the new listener, as a fresh NetInfo built from the current type
        // and connect with a third argument of true, not the shared curNetInfo.
        netChangeListeners.add(action)
        //回调一下现有值
        action.invoke(NetInfo(curNetInfo.type, curNetInfo.connect, true))
    }

    /**
     * 移除网络状态监听
     */
    fun removeNetChangeListener(action: ((curNetInfo: NetInfo) -> Unit)) {
        netChangeListeners.remove(action)
    }

    /**
     * 是否root
     * @return true:已经root/false:未root
     */
    fun isRoot(): Boolean {
        // Root means ro.secure reads exactly "0" or an su binary exists at one of the listed
        // paths. The property is checked first, so the file probes are skipped when it matches.
        return if (getProperty() == 0) {
            true
        } else {
            isSUExist()
        }
    }

    /**
     * 判断系统属性:ro.secure
     * ro.secure = 0 已经ROOT
     * ro.secure = 1 没有ROOT
     * @return 0:已经ROOT/1:没有ROOT
     */
    private fun getProperty(): Int {
        val key = "ro.secure"
        // A missing property and any value other than "0" both lead to 1, the not-root answer.
        var ro_secure = SystemProperties.get(key, null)

        return if (ro_secure != null && "0" == ro_secure) {
            0
        } else {
            1
        }
    }

    //判断文件是否存在
    private fun isSUExist(): Boolean {
        var file: File? = null
        val kSuSearchPaths = arrayOf<String>(
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su"
        )
        // The range 0..7 covers exactly the eight paths above, so adding a path also needs a wider
        // range or it will never be probed.
        for (i in 0..7) {
            file = File(kSuSearchPaths[i])
            if (file != null && file.exists()) {
                return true
            }
        }
        return false
    }

    /**
     * 通过硬件特点判断是否是模拟器
     * @param context
     * @return true：是模拟器
     */
    fun isRunningInEmulator(context: Context): Boolean {
        // The empty lambda throws away the diagnostic text, so only the Boolean verdict is
        // returned.
        return readSysProperty(context) {}
    }

    /**
     * 通过硬件特点判断是否是模拟器
     * @param context
     * @return true：是模拟器
     */
    private fun readSysProperty(context: Context, action: ((value: String) -> Unit)?=null): Boolean {
        // Number of suspect signals. It is only compared to the threshold if no property check
        // gives a definite match.
        var count = 0

        val hypervisorValues = checkFeaturesByHardware()
        val hypervisorResult = hypervisorValues.result
        if (hypervisorResult === RESULT_EMULATOR) {
            //模拟器，短路逻辑
            action?.invoke("hardware = ${hypervisorValues.value}")
            return true
        } else if (hypervisorResult === RESULT_MAYBE_EMULATOR) {
            count++
            //可能是模拟器，继续往下
        }

        val goldfishValues = checkFeaturesByFlavor()
        val goldfishResult = goldfishValues.result
        if (goldfishResult === RESULT_EMULATOR) {
            action?.invoke("flavor = ${goldfishValues.value}")
            return true
        } else if (goldfishResult === RESULT_MAYBE_EMULATOR) {
            count++
        }

        val emulatorModel = checkFeaturesByModel()
        val emulatorModelResult = emulatorModel.result
        if (emulatorModelResult === RESULT_EMULATOR) {
            action?.invoke("model = ${emulatorModel.value}")
            return true
        } else if (emulatorModelResult === RESULT_MAYBE_EMULATOR) {
            count++
        }

        val checkFeaturesByManufacturer = checkFeaturesByManufacturer()
        val manuResult = checkFeaturesByManufacturer.result
        if (manuResult === RESULT_EMULATOR) {
            action?.invoke("manufacturer = ${checkFeaturesByManufacturer.value}")
            return true
        } else if (manuResult === RESULT_MAYBE_EMULATOR) {
            count++
        }

        val checkFeaturesByBoard = checkFeaturesByBoard()
        val boardResult = checkFeaturesByBoard.result
        if (boardResult === RESULT_EMULATOR) {
            action?.invoke("board = ${checkFeaturesByBoard.value}")
            return true
        } else if (boardResult === RESULT_MAYBE_EMULATOR) {
            count++
        }

        val checkFeaturesByPlatform = checkFeaturesByPlatform()
        val platformResult = checkFeaturesByPlatform.result
        if (platformResult === RESULT_EMULATOR) {
            action?.invoke("platform = ${checkFeaturesByPlatform.value}")
            return true
        } else if (platformResult === RESULT_MAYBE_EMULATOR) {
            count++
        }

        val checkFeaturesByBaseBand = checkFeaturesByBaseBand()
        val baseBandResult = checkFeaturesByBaseBand.result
        if (baseBandResult === RESULT_EMULATOR) {
            action?.invoke("baseBand = ${checkFeaturesByBaseBand.value}")
            return true
        } else if (baseBandResult === RESULT_MAYBE_EMULATOR) {
            count++
        }

        // Seven or fewer sensors of any type counts as suspect.
        val sensorNumber = getSensorNumber(context)
        if (sensorNumber <= 7) count += 1

        val userAppNumber = getUserAppNumber()
        // Five or fewer counts as suspect. A failed shell call yields 0 and so is always suspect.
        if (userAppNumber <= 5) count += 1

        val supportCameraFlash = supportCameraFlash(context)
        if (!supportCameraFlash) count += 1

        val supportCamera = supportCamera(context)
        if (!supportCamera) count += 1

        val supportBluetooth = supportBluetooth(context)
        if (!supportBluetooth) count += 1

        val hasLightSensor = hasLightSensor(context)
        if (!hasLightSensor) count += 1

        // Only a failed read of the cgroup file adds to the count. Readable content is reported
        // but never inspected. With no definite match there are at most 14 suspect points: seven
        // unreadable properties, six hardware checks and the cgroup read. The action gets a
        // summary of every reading, and four points, such as no flash, no Bluetooth, at most 7
        // sensors and at most 5 apps, make count > 3 true.
        val cgroupResult = checkFeaturesByCgroup()
        if (cgroupResult.result  == RESULT_MAYBE_EMULATOR) count++


        action?.invoke(
            "Test start" +
                    "\r\nhardware = ${hypervisorValues.value}" +
                    "\r\nflavor = ${goldfishValues.value}" +
                    "\r\nmodel = ${emulatorModel.value}" +
                    "\r\nmanufacturer = ${checkFeaturesByManufacturer.value}" +
                    "\r\nboard = ${checkFeaturesByBoard.value}" +
                    "\r\nplatform = ${checkFeaturesByPlatform.value}" +
                    "\r\nbaseBand = ${checkFeaturesByBaseBand.value}" +
                    "\r\nsensorNumber = $sensorNumber" +
                    "\r\nuserAppNumber = $userAppNumber" +
                    "\r\nsupportCamera = $supportCamera" +
                    "\r\nsupportCameraFlash = $supportCameraFlash" +
                    "\r\nsupportBluetooth = $supportBluetooth" +
                    "\r\nhasLightSensor = $hasLightSensor" +
                    "\r\ncgroupResult = ${cgroupResult.value}" +
                    "\r\nsuspectCount = $count"
        )

        // 可疑项目超过3项判定为模拟器
        return count > 3
    }

    private fun checkFeaturesByCgroup(): CheckResult {
        // A null from exec, meaning the command threw, is treated as suspect.
        val exec = exec("cat /proc/self/cgroup") ?:
        return CheckResult(RESULT_MAYBE_EMULATOR,null)
        return CheckResult(RESULT_UNKNOWN,exec)
    }

    private fun hasLightSensor(context: Context): Boolean {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // True only when a default light sensor is registered.
        return sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null
    }

    private fun supportBluetooth(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)
    }

    private fun supportCamera(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
    }

    private fun supportCameraFlash(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    private fun getUserAppNumber(): Int {
        val pm = "pm list package -3"
        // Lists third-party packages through the package manager shell tool. A null output becomes
        // 0.
        return exec(pm)?.let { pm ->
            getUserAppNum(pm)
        } ?: 0
    }

    /**
     * Splitting on "package:" leaves an empty piece before the first entry, so n listed packages
     * give n+1. For example, "package:a\npackage:b\n" gives 3. With the ≤5 test, four packages are
     * suspect and five are not.
     */
    private fun getUserAppNum(pm: String) =
        if (TextUtils.isEmpty(pm)) 0 else pm.split("package:").size

    /**
     * Starts a shell, writes the command and a newline to its stdin, closes stdin, waits for exit
     * and then reads stdout. Stderr is never read. Any exception returns null, and the finally
     * block always closes both streams and destroys the process.
     */
    private fun exec(command: String): String? {

        var outputStream: BufferedOutputStream? = null

        var inputStream: BufferedInputStream? = null

        var process: Process? = null

        try {

            process = Runtime.getRuntime().exec("sh")
            outputStream = BufferedOutputStream(process!!.outputStream)
            inputStream = BufferedInputStream(process.inputStream)
            outputStream.write(command.toByteArray())

            outputStream.write('\n'.code)

            outputStream.flush()

            // Closing stdin gives the shell end of input, so it exits after this one command.
            // Without it, waitFor would block while the shell waits for more commands.
            outputStream.close()

            process.waitFor()

            return getStrFromBufferInputSteam(inputStream)

        } catch (e: Exception) {

            return null

        } finally {

            if (null != outputStream) {

                try {

                    outputStream.close()

                } catch (e: IOException) {

                    e.printStackTrace()

                }

            }

            if (null != inputStream) {

                try {

                    inputStream.close()

                } catch (e: IOException) {

                    e.printStackTrace()

                }

            }

            if (null != process) {

                process.destroy()

            }

        }

    }
    /**
     * Reads in 512-byte chunks and keeps going only while a read fills the buffer completely. For
     * 1200 bytes read as 512, 512 and 176, the short third read ends the loop. An exception is
     * printed and whatever was read so far is returned.
     */
    private fun getStrFromBufferInputSteam(bufferedInputStream: BufferedInputStream): String {
        val buf = ByteArray(512)
        val sb = StringBuilder()
        try {
            var r: Int
            // 读满缓冲区时继续读取
            do {
                r = bufferedInputStream.read(buf)
                if (r > 0) {
                    sb.append(String(buf, 0, r))
                }
            } while (r >= buf.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return sb.toString()
    }

    /**
     * 传感器数量
     * @param context context
     * @return 校验结果
     */
    private fun getSensorNumber(context: Context): Int {
        val sm = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // TYPE_ALL returns every sensor on the device, so the size is the total count used by the
        // ≤7 test.
        val sensorlist = sm.getSensorList(Sensor.TYPE_ALL)
        return sensorlist.size
    }

    /**
     * 基带信息
     *
     * @return 校验结果
     */
    private fun checkFeaturesByBaseBand(): CheckResult {
        val baseBand = SystemProperties.get("gsm.version.baseband", null)
            ?: return CheckResult(Device.RESULT_MAYBE_EMULATOR,null)
        return if (baseBand.contains("1.0.0.0")) {
            CheckResult(Device.RESULT_EMULATOR, baseBand)
        } else CheckResult(Device.RESULT_UNKNOWN,baseBand)
    }

    /**
     * 平台名称
     *
     * @return 校验结果
     */
    private fun checkFeaturesByPlatform(): CheckResult {
        val prop = SystemProperties.get("ro.board.platform", null)
            ?: return CheckResult(Device.RESULT_MAYBE_EMULATOR,null)
        // The property is lower-cased with the default locale before the substring test. The
        // original value is what gets reported.
        return prop.lowercase(Locale.getDefault()).let { p ->
            if (p.contains("android")) CheckResult(
                Device.RESULT_EMULATOR, prop)
            else  CheckResult(Device.RESULT_UNKNOWN,prop)
        }
    }

    /**
     * 主板名称
     *
     * @return 校验结果
     */
    private fun checkFeaturesByBoard(): CheckResult {
        // A definite match needs "android" or "goldfish" anywhere in the lower-cased board name. A
        // missing property is suspect.
        return SystemProperties.get("ro.product.board", null)
            ?.let {
                if (it.lowercase()
                        .let { p -> p.contains("android") || p.contains("goldfish") }
                ) {
                    CheckResult(Device.RESULT_EMULATOR, it)
                } else CheckResult(Device.RESULT_UNKNOWN,it)
            }
            ?: CheckResult(Device.RESULT_MAYBE_EMULATOR,null)
    }

    /**
     * 设备厂商
     *
     * @return 校验结果
     */
    private fun checkFeaturesByManufacturer(): CheckResult {
        // A manufacturer containing either of the two marker substrings is a definite match.
        return SystemProperties.get("ro.product.manufacturer", null)
            ?.let {
                if (it.lowercase()
                        .let { p -> p.contains("genymotion") || p.contains("netease")}
                ) {
                    CheckResult(Device.RESULT_EMULATOR, it)
                } else CheckResult(Device.RESULT_UNKNOWN,it)
            }
            ?: CheckResult(Device.RESULT_MAYBE_EMULATOR,null)
    }

    /**
     * 设备型号：Build.MODEL
     * 一般模拟器都会有特殊字符串包含
     *
     * @return 校验结果
     */
    private fun checkFeaturesByModel(): CheckResult {
        // Any of the three model substrings is a definite match. Each is compared against the
        // lower-cased value, so case does not matter.
        return SystemProperties.get("ro.product.model", null)
            ?.let {
                if (it.lowercase()
                        .let { p ->
                            p.contains("google_sdk")
                                    || p.contains("emulator")
                                    || p.contains("android sdk built for x86")
                        }
                ) {
                    CheckResult(Device.RESULT_EMULATOR, it)
                } else CheckResult(Device.RESULT_UNKNOWN,it)
            }
            ?: CheckResult(Device.RESULT_MAYBE_EMULATOR,null)
    }

    /**
     * 获取 ro.build.flavor 的值
     */
    private fun checkFeaturesByFlavor(): CheckResult {
        return SystemProperties.get("ro.build.flavor", null)
            ?.let {
                // A flavor containing "vbox" or "sdk_gphone" is a definite match.
                if (it.lowercase().let { p -> p.contains("vbox") || p.contains("sdk_gphone") }) {
                    CheckResult(Device.RESULT_EMULATOR, it)
                } else CheckResult(Device.RESULT_UNKNOWN,it)
            }
            ?: CheckResult(Device.RESULT_MAYBE_EMULATOR,null)
    }

    /**
     * 硬件名称
     * 一般模拟器都会有特殊字符串包含
     *
     * @return 校验结果
     */
    private fun checkFeaturesByHardware(): CheckResult {
        return SystemProperties.get("ro.hardware", null)
            ?.let {
                // Unlike the other checks, this one needs an exact match of the whole lower-cased
                // value against the seven names, not a substring.
                if (it.lowercase().let { p ->
                        p == "cancro"
                                || p == "vbox86"
                                || p == "nox"
                                || p == "ttvm"
                                || p == "vbox"
                                || p == "intel"
                                || p == "android_x86"
                    }) {
                    CheckResult(Device.RESULT_EMULATOR, it)
                } else CheckResult(Device.RESULT_UNKNOWN,it)
            }
            ?: CheckResult(Device.RESULT_MAYBE_EMULATOR,null)
    }

    /**
     * 判断是否使用了vpn
     *
     * @return true：使用了vpn
     */
    fun Context.isUsingVpn(): Boolean {
        // The safe cast and null-safe calls mean a missing manager, no active network or no
        // capabilities all give false, not an exception.
        val connectivityManager =
            this.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val select = connectivityManager?.activeNetwork
        val networkCapabilities = connectivityManager?.getNetworkCapabilities(select)
        return networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false
    }
}
