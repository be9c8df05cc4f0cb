/*
 * Keeps a per-platform online map for the account's other devices (the "MOBILE" entry is never
 * stored) and a persisted mute flag, and pushes both to registered listeners. Callers feed state
 * through setOnlineDev, which clears or updates the EnumMap and then notifies every listener. The
 * isMute setter persists the flag and notifies only when the value changes. A network listener
 * re-sends the current state on reconnect. Listeners receive the live map, which getLoginHint can
 * turn into a localized sentence naming the online clients.
 */
package com.rentedex.lib_a9im.utile

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.utils.Device
import com.rentedex.common.utils.NetInfo
import com.rentedex.common.utils.tryCatch
import com.rentedex.lib_a9im.R
import com.rentedex.lib_db.entity.setOnMuteChange
import com.rentedex.lib_db.manager.DataManager
import java.util.EnumMap
import java.util.Locale

object OnlineDevUtil {

    enum class PLATFORM(value: String) {
        PC("PC"), WEB("WEB"), MOBILE("MOBILE"), PAD("PAD"), WECHAT("WECHAT")
    }

    init {
        // Mute changes reported through setOnMuteChange are routed into the isMute setter, so they
        // are persisted and broadcast like local changes.
        setOnMuteChange { b ->
            onMuteChanged(b)
        }
    }

    private fun onMuteChanged(b: Boolean) {
        isMute = b
    }

    /**
     * Stored as the string "1" for muted; a missing key reads as "" and so starts as false.
     */
    var isMute: Boolean = DataManager.getString("multi_device_mute", "") == "1"
        set(value) {
            // Listeners are called only on a real change, but the field is assigned either way.
            if (field != value)
            {
                DataManager.set("multi_device_mute", if (value) "1" else "0")
                changeListeners.forEach { it.invoke(onlineDevMap, value) }
            }
            field = value
        }

    /**
     * Defaults to true when never stored; the setter persists every assignment, even an unchanged
     * one.
     */
    var isFirstMute: Boolean = DataManager.getBoolean("multi_device_first_mute", true)
        set(value) {
            DataManager.set("multi_device_first_mute", value)
            field = value
        }

    /**
     * online state of each platform
     */
    private val onlineDevMap = EnumMap<PLATFORM, Boolean>(PLATFORM::class.java)

    /**
     * Each listener gets the same EnumMap instance that later setOnlineDev calls mutate, not a
     * snapshot.
     */
    private val changeListeners = mutableListOf<(onlineDevMap: EnumMap<PLATFORM, Boolean>, mute: Boolean) -> Unit>()

    /**
     * Without an owner, the action stays registered until removeOnlineDevChangeListener is called
     * with the same lambda instance.
     */
    fun addOnlineDevChangeListener(owner: LifecycleOwner? = null, action: (onlineDevMap: EnumMap<PLATFORM, Boolean>, muted: Boolean) -> Unit)
    {
        changeListeners.add(action)
        // Delivers the current state at once, so a new listener needn't wait for the next change.
        action.invoke(onlineDevMap, isMute)

        Device.addNetChangeListener(netChangeListener)
        owner?.lifecycle?.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy()
            {
                // On destroy, the shared network listener is removed along with this action.
                Device.removeNetChangeListener(netChangeListener)
                changeListeners.remove(action)
            }

        })
    }

    fun removeOnlineDevChangeListener(action: (onlineDevMap: EnumMap<PLATFORM, Boolean>, muted: Boolean) -> Unit)
    {
        // Lambdas are matched by identity, so the exact instance passed to
        // addOnlineDevChangeListener must be given.
        changeListeners.remove(action)
    }

    /**
     * replaces the online platforms; the "MOBILE" entry is skipped
     */
    fun setOnlineDev(map: Map<String, Boolean>)
    {
        // Clearing first means any platform missing from the new map reads as null, so
        // getLoginHint treats it as offline.
        onlineDevMap.clear()
        map.forEach {
            if (it.key != "MOBILE") {
                // valueOf is case-sensitive and throws for names that aren't PLATFORM constants,
                // such as "pc", so each put is wrapped in tryCatch on its own.
                tryCatch { onlineDevMap[PLATFORM.valueOf(it.key)] = it.value }
            }
        }
        // Iterates over a copy so a listener may remove itself during the callback without a
        // ConcurrentModificationException.
        changeListeners.toList().forEach { it.invoke(onlineDevMap, isMute) }
    }

    fun setOnlineDev(platform: PLATFORM, online: Boolean)
    {
        onlineDevMap.put(platform, online)
        changeListeners.toList().forEach { it.invoke(onlineDevMap, isMute) }
    }

    /**
     * Joins the online clients in the fixed order WEB, PC, PAD, WECHAT with the dot separator. For
     * example, WEB and PAD online gives web_client + dot + pad_client + " " + logined.
     */
    fun getLoginHint(map: EnumMap<PLATFORM, Boolean>): String
    {
        var hint = ""
        if (map[PLATFORM.WEB] == true)
        {
            hint += getAppContext().getString(R.string.web_client)
        }
        if (map[PLATFORM.PC] == true)
        {
            hint += (if (TextUtils.isEmpty(hint)) "" else getAppContext().getString(R.string.dot)) + getAppContext().getString(R.string.uc_client)
        }
        if (map[PLATFORM.PAD] == true)
        {
            hint += (if (TextUtils.isEmpty(hint)) "" else getAppContext().getString(R.string.dot)) + getAppContext().getString(R.string.pad_client)
        }
        if (map[PLATFORM.WECHAT] == true)
        {
            hint += (if (TextUtils.isEmpty(hint)) "" else getAppContext().getString(R.string.dot)) + getAppContext().getString(R.string.wechat_client)
        }
        // For English, the last separator becomes " and ", e.g. "A, B, C" becomes "A, B and C"; a
        // single entry has no separator and is left as is.
        if (java.util.Locale.getDefault().language.lowercase(Locale.getDefault()) == "en") {
            var lastIndexOfDot = hint.lastIndexOf(getAppContext().getString(R.string.dot))
            if (lastIndexOfDot > 0) {
                val left = hint.substring(0, lastIndexOfDot)
                // The right part starts one character past the separator, so this assumes
                // R.string.dot is a single character.
                lastIndexOfDot++
                val right = hint.substring(lastIndexOfDot)
                hint = "$left and $right"
            }
        }
        // With no platform online the result is just a space followed by the logined text.
        return hint + " " + getAppContext().getString(R.string.logined)
    }

    // application context used for string resources
    private fun getAppContext() = BaseApplication.getAppContext()

    /**
     * Only a connect event re-broadcasts the state; disconnects are ignored.
     */
    private val netChangeListener: (NetInfo) -> Unit = { info ->
        if (info.connect) {
            changeListeners.forEach { it.invoke(onlineDevMap, isMute) }
        }
    }
}
