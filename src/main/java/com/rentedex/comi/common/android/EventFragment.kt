/*
 * Lets callers attach callbacks to this Fragment's lifecycle events. Each callback is stored in
 * eventMap under an event-name string and runs when the matching override fires. Registration goes
 * through doOnEvent inside runOnUiThread. Each override calls super, logs, then walks its list
 * with forEachOnce. startForActivityResult builds on the onActivityResult list and keeps only the
 * result whose request code it generated.
 */
package com.rentedex.comi.common.android

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.rentedex.comi.common.log.logD
import com.rentedex.comi.common.utils.forEachOnce
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

/**
 * 给Fragment添加监听事件
 */
open class EventFragment : Fragment() {
    // Fragment 状态监听事件
    private val eventMap = ConcurrentHashMap<String, CopyOnWriteArrayList<Action>>()

    private var lastVisible = false


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key must match the string passed to doOnEvent exactly; if no list exists for it,
        // nothing runs.
        eventMap["onViewCreated"]?.run {
            forEachOnce {
                (it.action as? (() -> Unit))?.invoke()
                // This is the lambda's last expression, so the Action's doOnce flag is its result
                // handed back to forEachOnce.
                it.doOnce
            }
        }

        logD { "onViewCreated" }
    }

    override fun onResume() {
        super.onResume()
        logD { "onResume" }
        eventMap["onResume"]?.run {
            forEachOnce {
                (it.action as? (() -> Unit))?.invoke()
                it.doOnce
            }
        }
    }

    override fun onPause() {
        super.onPause()
        logD { "onPause" }
        eventMap["onPause"]?.run {
            forEachOnce {
                (it.action as? (() -> Unit))?.invoke()
                it.doOnce
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logD { "onActivityResult. Request code = $requestCode" }
        // Every registered callback receives every result, so matching the request code is left to
        // the callback itself.
        eventMap["onActivityResult"]?.run {
            forEachOnce {
                (it.action as? ((Int, Int, Intent?) -> Unit))?.invoke(requestCode, resultCode, data)
                it.doOnce
            }
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        logD { "onConfigurationChanged." }
        // Only actions stored as (Configuration) -> Unit match this cast; others are skipped.
        eventMap["onConfigurationChanged"]?.run {
            forEachOnce {
                (it.action as? ((Configuration) -> Unit))?.invoke(newConfig)
                it.doOnce
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        logD { "onDestroy" }
        eventMap["onDestroy"]?.run {
            forEachOnce {
                (it.action as? (() -> Unit))?.invoke()
                it.doOnce
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        logD { "onDestroyView" }
        eventMap["onDestroyView"]?.run {
            forEachOnce {
                (it.action as? (() -> Unit))?.invoke()
                it.doOnce
            }
        }
    }

    /**
     * action is typed Any so lambdas of different arities share one map; whether the type fits is
     * checked only when the event fires.
     */
    private fun doOnEvent(event: String, doOnce: Boolean = false, action: Any) {
        runOnUiThread {
            // The list for an event is created the first time something registers for it.
            if (eventMap[event] == null) {
                eventMap[event] = CopyOnWriteArrayList()
            }
            eventMap[event]?.add(Action(doOnce, action))
        }
    }

    /**
     * Called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle) has returned, but before any saved state
     * has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once they know their view hierarchy has been completely created.
     * The fragment's view hierarchy is not however attached to its parent at this point.
     */
    fun doOnViewCreated(action: () -> Unit) {
        runOnUiThread {
            // A null view means onViewCreated has not run yet, so the action is queued as
            // one-shot. Otherwise it runs at once and is not stored, so it will not fire for a
            // later view.
            if (this.view == null) {
                doOnEvent("onViewCreated", doOnce = true, action = action)
            } else {
                action()
            }
        }
    }

    /**
     * @param [doOnce] 指定事件只处理一次
     * @param [invokeImmediatelyIfResumed] 若fragment已处于resume状态，是否立刻处理该事件而非将其放入resume事件集合中独待处理


     */
    fun doOnResume(doOnce: Boolean = false, invokeImmediatelyIfResumed: Boolean = true, action: () -> Unit) {
        runOnUiThread {
            // If already resumed, the action runs now. A repeating action is also stored for later
            // resumes, while a doOnce action that already ran is not stored.
            if (invokeImmediatelyIfResumed && isResumed) {
                action()
                if (!doOnce) {
                    doOnEvent("onResume", doOnce, action)
                }
            } else {
                doOnEvent("onResume", doOnce, action)
            }
        }
    }

    fun doOnPause(doOnce: Boolean = false, action: () -> Unit) {
        // Unlike doOnResume, this never runs the action at once, even if the fragment is already
        // paused.
        doOnEvent("onPause", doOnce, action)
    }

    fun doOnDestroyView(doOnce: Boolean = false, action: () -> Unit) {
        doOnEvent("onDestroyView", doOnce, action)
    }

    fun doOnDestroy(doOnce: Boolean = false, action: () -> Unit) {
        doOnEvent("onDestroy", doOnce, action)
    }

    fun doOnConfigurationChanged(doOnce: Boolean = false, action: (Configuration) -> Unit) {
        doOnEvent("onConfigurationChanged", doOnce, action)
    }

    /**
     * @param [action] 直接用 startForActivityResult代替
     */
    @Deprecated(message = "use startForActivityResult instead")
    fun doOnActivityResult(action: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit) {
        doOnEvent("onActivityResult", action = action)
    }

    /**
     * 此处request code 由系统时间来决定
     */
    fun startForActivityResult(intent: Intent, callBack: (resultFlag: Int, intent: Intent?) -> Unit) {
        runOnUiThread {
            // The millisecond clock is truncated to Int and passed through abs to form the request
            // code.
            val requestCode = abs(System.currentTimeMillis().toInt())
            startActivityForResult(intent, requestCode)
            // The closure captures requestCode, so the callback ignores results that arrive for
            // other request codes.
            doOnActivityResult { _requestCode, resultCode, data ->
                if (_requestCode == requestCode) {
                    callBack(resultCode, data)
                }
            }
        }
    }


}
