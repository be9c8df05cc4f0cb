/*
 * Lets an activity register callbacks for onActivityResult and onConfigurationChanged, kept by
 * event name in eventMap and run when the matching override fires. Callbacks are stored as Any and
 * cast back to the expected function type at dispatch, so a callback of another shape is skipped
 * silently. startForActivityResult pairs a launch with a listener that filters on its own request
 * code.
 */
package com.rentedex.common.android

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.rentedex.common.log.logD
import com.rentedex.common.utils.forEachOnce
import com.rentedex.common.utils.GrayManager
import com.rentedex.common.utils.setStatusBarImmersion
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.absoluteValue

abstract class EventActivity : AppCompatActivity() {
    /**
     * Maps each event name to its Action list. Each Action carries the callback and its doOnce
     * flag, and the dispatch lambdas hand that flag back to forEachOnce as their result.
     */
    private val eventMap: ConcurrentHashMap<String, CopyOnWriteArrayList<Action>> = ConcurrentHashMap()
    private fun doOnActivityResult(callback: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit) {
        doOnEvent("onActivityResult", false, callback)
    }

    private fun doOnEvent(name: String, doOnce: Boolean = false, callback: Any) {
        if (eventMap[name] == null) {
            eventMap[name] = CopyOnWriteArrayList()
        }
        eventMap[name]?.add(Action(doOnce, callback))
    }

    fun doOnConfigurationChanged(doOnce: Boolean = false, action: (newConfig: Configuration) -> Unit) {
        doOnEvent("onConfigurationChanged", doOnce, action)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logD {
            "onActivityResult. Request code = $requestCode"
        }
        eventMap["onActivityResult"]?.forEachOnce {
            (it.action as? (Int, Int, Intent?) -> Unit)?.invoke(
                requestCode, resultCode, data
            )
            it.doOnce
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        logD { "onConfigurationChanged" }
        eventMap["onConfigurationChanged"]?.forEachOnce {
            (it?.action as? (Configuration) -> Unit)?.invoke(newConfig)
            // A null entry yields true.
            it?.doOnce ?: true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setStatusBarImmersion is applied to the window before super.onCreate, and the gray step
        // runs after it.
        setStatusBarImmersion(window)
        super.onCreate(savedInstanceState)
        //置灰
        GrayManager.instance.allGray(window)
    }

    fun startForActivityResult(intent: Intent, callBack: (resultCode:Int,data: Intent?) -> Unit) {
        // The request code comes from the clock: toInt keeps the low 32 bits and absoluteValue
        // drops the sign, so bits that read as -5 give 5.
        val requestCode = System.currentTimeMillis().toInt().absoluteValue
        startActivityForResult(intent, requestCode)
        // The listener is registered with doOnce false, and the rCode check limits the callback to
        // this launch's result.
        doOnActivityResult { rCode, resultCode, data ->
            if (rCode == requestCode)
                callBack(resultCode, data)
        }
    }
}
