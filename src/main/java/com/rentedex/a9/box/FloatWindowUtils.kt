/*
 * Controls whether the box or AI floating window is shown, based on the overlay permission.
 * checkSuspendedWindowPermission waits until the activity window has focus. Then
 * checkSuspendedWindowPermissionReally either starts the window service at once, or shows a dialog
 * that sends the user to the permission page and polls for the grant after the activity resumes.
 * startService picks the service by isBox, and if that service is already running it only asks the
 * matching manager to show the window. stopService stops whichever of the two services is running,
 * and both methods detect a running service by matching class names.
 */
package com.rentedex.a9.box

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.ViewTreeObserver
import android.widget.Toast
import com.rentedex.a9.R
import com.rentedex.a9.ai.AiFloatWindowManager
import com.rentedex.a9.ai.AiFloatWindowService
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.doOnResume
import com.rentedex.common.utils.PermissionUtils
import com.rentedex.common.utils.interval
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.dialog.TextDialog
import kotlinx.coroutines.Dispatchers

object FloatWindowUtils {

    /**
     * action receives true once the service has been started or its window shown, and false when
     * polling gives up.
     */
    fun checkSuspendedWindowPermission(
        activity: EventActivity,
        isBox: Boolean = true,
        description: String = activity.getString(R.string.requires_floationg_window_permission),
        action: (Boolean) -> Unit
    ) {
        // Without focus the check is deferred: the listener re-enters this method on the first
        // focus gain and then unregisters itself, so later focus changes do not repeat the check.
        if (!activity.hasWindowFocus()) {
            val decorView = activity.window.decorView
            // Retry once the activity window regains focus
            val listener = object : ViewTreeObserver.OnWindowFocusChangeListener {
                override fun onWindowFocusChanged(hasFocus: Boolean) {
                    if (hasFocus) {
                        checkSuspendedWindowPermission(activity, isBox, description, action)
                        decorView?.viewTreeObserver?.removeOnWindowFocusChangeListener(this)
                    }
                }
            }
            decorView.viewTreeObserver.addOnWindowFocusChangeListener(listener)
        } else {
            checkSuspendedWindowPermissionReally(activity, isBox, description, action)
        }
    }

    private fun checkSuspendedWindowPermissionReally(
        activity: EventActivity,
        isBox: Boolean = true,
        description: String = activity.getString(R.string.requires_floationg_window_permission),
        action: (Boolean) -> Unit
    ) {
        // If permission is already granted, no dialog appears and action(true) runs synchronously
        // inside this call.
        if (PermissionUtils.checkFloatWindowPermission()) {
            startService(activity, isBox)
            action(true)
        } else {
            val dialog = TextDialog(
                activity,
                activity.getString(R.string.warning),
                description,
                positive = ModalDialog.Action(activity.getString(R.string.sure), "danger") {
                    PermissionUtils.tryJumpToPermissonPage(
                        activity,
                        activity.getString(R.string.requires_floationg_window_permission)
                    )
                })
            // Back and outside taps cannot dismiss the dialog, so its positive button, which opens
            // the permission page, is the only way to act on it.
            dialog.setCancelable(false)
            dialog.show()
            // Polling starts only when the activity resumes, which is what happens when the user
            // comes back from the permission page.
            activity.doOnResume(true) {
                // Poll the permission until granted or after too many attempts
                interval(200L, Dispatchers.Main, true, activity) {
                    // The block returns true in the granted branch and in the give-up branch, and
                    // false to keep waiting. The give-up branch shows a toast and reports false
                    // once the counter passed by interval exceeds 10.
                    if (PermissionUtils.checkFloatWindowPermission()) {
                        startService(activity, isBox)
                        action(true)
                        true
                    } else if (it > 10) {
                        Toast.makeText(activity, "设置失败", Toast.LENGTH_SHORT).show()
                        action(false)
                        true
                    } else {
                        false
                    }
                }
            }
        }
    }

    /**
     * Both branches follow the same pattern: reuse a running service by showing its window,
     * otherwise start it with the init extra. From Android O on, startForegroundService is used,
     * which obliges the service to promote itself to the foreground soon after starting.
     */
    private fun startService(activity: EventActivity, isBox: Boolean) {
        if (isBox) {
            if (isOpenedService(activity, "box.FloatWindowService")) {
                FloatWindowManager.showWindow()
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(Intent(activity, FloatWindowService::class.java).apply { putExtra("init", true) })
            } else {
                activity.startService(Intent(activity, FloatWindowService::class.java).apply { putExtra("init", true) })
            }
        } else {
            if (isOpenedService(activity, "ai.AiFloatWindowService")) {
                AiFloatWindowManager.showWindow()
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(Intent(activity, AiFloatWindowService::class.java).apply { putExtra("init", true) })
            } else {
                activity.startService(Intent(activity, AiFloatWindowService::class.java).apply { putExtra("init", true) })
            }
        }
    }

    /**
     * Only the first 30 entries returned by getRunningServices are examined. Matching is by
     * substring, so any service whose class name contains the given text counts, and an empty list
     * yields false.
     */
    private fun isOpenedService(context: Context, className: String): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningServices = manager.getRunningServices(30)
        if (runningServices.isEmpty()) {
            return false
        }
        var mName = false
        runningServices.forEach {
            val name = it.service.className
            if (name.contains(className)) {
                mName = true
            }
        }
        return mName
    }

    /**
     * Each service is checked and stopped independently: both stop if both run, and nothing
     * happens if neither does.
     */
    fun stopService(activity: EventActivity) {
        if (isOpenedService(activity, "box.FloatWindowService")) {
            activity.stopService(Intent(activity, FloatWindowService::class.java))
        }
        if (isOpenedService(activity, "ai.AiFloatWindowService")) {
            activity.stopService(Intent(activity, AiFloatWindowService::class.java))
        }
    }
}
