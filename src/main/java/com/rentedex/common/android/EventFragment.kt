/*
 * Lets a fragment queue callbacks for its lifecycle events and activity results, kept per event
 * name in eventMap and run by the matching override after the super call. Registration goes
 * through runOnUiThread. doOnResume and doOnViewCreated run the action at once when the fragment
 * is already resumed or already has a view, and queue it otherwise. Each dispatch casts the stored
 * Any back to the expected function type and skips it when the cast fails, then returns the
 * entry's doOnce flag to forEachOnce.
 */
package com.rentedex.common.android

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.rentedex.common.R
import com.rentedex.common.log.logD
import com.rentedex.common.utils.forEachOnce
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.absoluteValue

open class EventFragment : Fragment() {
    private var lastVisible = false

    private val eventMap = ConcurrentHashMap<String, CopyOnWriteArrayList<Action>>()

    /**
     * Creates the event's list on first use, then appends to it. The same callback added twice is
     * stored twice.
     */
    private fun doOnEvent(name: String, doOnce: Boolean = false, callback: Any) = runOnUiThread {
        if (eventMap[name] == null) {
            eventMap[name] = CopyOnWriteArrayList()
        }
        eventMap[name]?.add(Action(doOnce, callback))
    }

    @Deprecated("use startForActivityResult instead")
    fun doOnActivityResult(action: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit) {
        doOnEvent("onActivityResult", false, action)
    }

    fun doOnConfigurationChanged(doOnce: Boolean = false, action: (newConfig: Configuration) -> Unit) {
        doOnEvent("onConfigurationChanged", doOnce, action)
    }

    fun doOnDestroy(doOnce: Boolean = false, action: () -> Unit) {
        doOnEvent("onDestroy", doOnce, action)
    }

    fun doOnDestroyView(doOnce: Boolean = false, action: () -> Unit) {
        doOnEvent("onDestroyView", doOnce, action)
    }

    fun doOnPause(doOnce: Boolean = false, action: () -> Unit) {
        doOnEvent("onPause", doOnce, action)
    }

    /**
     * If checkResumed is set and the fragment is already resumed, the action runs now. With doOnce
     * it is then not queued, since it has already run; otherwise it is also queued for later
     * resumes. With checkResumed false it is only queued, even while the fragment is resumed.
     */
    fun doOnResume(doOnce: Boolean = false, checkResumed: Boolean = true, action: () -> Unit) = runOnUiThread {
        if (checkResumed && isResumed) {
            action()
            if (!doOnce)
                doOnEvent("onResume", doOnce, action)
        } else {
            doOnEvent("onResume", doOnce, action)
        }
    }

    /**
     * Runs now when the view exists; otherwise the action is queued once for onViewCreated.
     */
    fun doOnViewCreated(action: () -> Unit) = runOnUiThread {
        if (view == null) {
            doOnEvent("onViewCreated", true, action)
        } else {
            action()
        }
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
        logD { "onConfigurationChanged." }
        eventMap["onConfigurationChanged"]?.forEachOnce {
            (it.action as? (Configuration) -> Unit)?.invoke(
                newConfig
            )
            it.doOnce
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        logD { "onDestroy" }
        eventMap["onDestroy"]?.forEachOnce {
            (it.action as? () -> Unit)?.invoke()
            it.doOnce
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        logD { "onDestroyView" }
        eventMap["onDestroyView"]?.forEachOnce {
            (it.action as? () -> Unit)?.invoke()
            it.doOnce
        }
    }

    override fun onPause() {
        super.onPause()
        logD { "onPause" }
        eventMap["onPause"]?.forEachOnce {
            (it.action as? () -> Unit)?.invoke()
            it.doOnce
        }
    }

    override fun onResume() {
        super.onResume()
        logD { "onResume" }
        eventMap["onResume"]?.forEachOnce {
            (it.action as? () -> Unit)?.invoke()
            it.doOnce
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tag is set before the queued callbacks run, so it is already in place when they
        // execute.
        view.setTag(R.id.fragmentTag, this)
        eventMap["onViewCreated"]?.forEachOnce {
            (it.action as? () -> Unit)?.invoke()
            it.doOnce
        }
        logD { "onViewCreated" }
    }

    fun startForActivityResult(intent: Intent, callBack: (resultCode: Int, data: Intent?) -> Unit) =
        runOnUiThread {
            // Same clock-derived code as in EventActivity: the low 32 bits of the milliseconds
            // with the sign dropped.
            val requestCode = System.currentTimeMillis().toInt().absoluteValue
            startActivityForResult(intent, requestCode)
            // Uses the deprecated registration with doOnce false. The rCode comparison limits the
            // callback to this launch.
            doOnActivityResult { rCode, resultCode, data ->
                if (rCode == requestCode)
                    callBack(resultCode, data)
            }
        }

}
