/*
 * Base activity that lets callers register callbacks for configuration changes and activity
 * results, stored per event name. Registration goes through doOnEvent, and each overridden
 * lifecycle method looks up its event's list and invokes every stored lambda after casting it back
 * to its expected signature.
 */
package com.rentedex.comi.common.android

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.rentedex.comi.common.log.logD
import com.rentedex.comi.common.utils.forEachOnce
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

abstract class EventActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Keys are the event names used by doOnEvent and the overrides; each entry wraps a doOnce flag
     * and an untyped lambda.
     */
    private val eventMap: ConcurrentHashMap<String, CopyOnWriteArrayList<Action>> =
        ConcurrentHashMap()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        logD {
            "onConfigurationChanged"
        }
        // A lambda of another type is skipped by the safe cast; the block's last value, the doOnce
        // flag (true for a null entry), goes back to forEachOnce.
        eventMap["onConfigurationChanged"]?.forEachOnce { action ->
            (action?.action as? ((Configuration) -> Unit))?.invoke(newConfig)
            action?.doOnce ?: true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logD {
            "onActivityResult. Request code = $requestCode"
        }
        eventMap["onActivityResult"]?.forEachOnce { action ->
            (action.action as? ((Int, Int, Intent?) -> Unit))?.invoke(requestCode, resultCode, data)
            action.doOnce
        }
    }

    /**
     * The list is created on an event's first registration, then appended to.
     */
    private fun doOnEvent(event: String, doOnce: Boolean = false, action: Any) {
        if (eventMap[event] == null) {
            eventMap[event] = CopyOnWriteArrayList()
        }
        eventMap[event]?.add(Action(doOnce, action))
    }

    fun startForActivityResult(intent: Intent, callBack: (Int, Intent?) -> Unit) {
        // The request code is the clock's low 32 bits made non-negative, so 5,000,000,000 ms
        // becomes 705,032,704.
        Math.abs(System.currentTimeMillis().toInt()).apply {
            startActivityForResult(
                intent,
                this
            )
            // The listener forwards only results whose request code matches the one just sent.
            doOnActivityResult { requestCode, resultCode, data ->
                if (requestCode == this) callBack.invoke(resultCode, data)
            }
        }
    }

    private fun doOnActivityResult(action: (Int, Int, Intent?) -> Unit) {
        doOnEvent("onActivityResult", false, action)
    }

    fun doOnConfigurationChanged(doOnce: Boolean = false, action: (Configuration) -> Unit) {
        doOnEvent("onConfigurationChanged", doOnce, action)
    }

}
