/*
 * On each display change it derives the screen rotation from the display's landscape or portrait
 * state, refined by the last sensor angle in the shared IntRef. When that rotation differs from
 * the previous one, it pads the activity's content view by the system bar insets, with the status
 * bar height taken off the top. The IntRef must be kept updated by an orientation listener for the
 * choice between 90 and 270, or 0 and 180, to work. The padding step is posted to the decor view
 * so that the sizes and insets it reads reflect the new layout.
 */
package com.rentedex.common.android

import android.app.Activity
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.Surface
import android.view.View
import android.view.WindowInsets
import kotlin.jvm.internal.Ref

@Suppress("DEPRECATION")
class RotationDisplayListener(
    private val activity: Activity,
    private val lastOrientation: Ref.IntRef
) : DisplayManager.DisplayListener {
    /**
     * -1 matches no Surface rotation constant, so the first display change always goes on to the
     * padding step.
     */
    var lastRotation = -1
    override fun onDisplayAdded(displayId: Int) {}

    override fun onDisplayRemoved(displayId: Int) {}

    override fun onDisplayChanged(displayId: Int) {
        // Example: the display reports ROTATION_270 and the sensor last read 100 degrees, so
        // ROTATION_90 is chosen; with a reading of -1 (unknown) the result is ROTATION_270, or
        // ROTATION_0 when in portrait.
        val rotation = when (activity.windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90, Surface.ROTATION_270 -> {
                // Landscape
                if (lastOrientation.element in 45..135) Surface.ROTATION_90 else Surface.ROTATION_270
            }
            else -> {
                // Portrait
                if (lastOrientation.element in 135..225) Surface.ROTATION_180 else Surface.ROTATION_0
            }
        }
        // Repeated callbacks that derive the same rotation are ignored.
        if (lastRotation == rotation) {
            return
        }
        lastRotation = rotation
        activity.window.decorView.post {
            // Only pad the content view when it fills the whole window
            if ((activity.window.decorView.width != activity.findViewById<View?>(android.R.id.content)?.width)) return@post
            if ((activity.window.decorView.height != activity.findViewById<View?>(android.R.id.content)?.height)) return@post

            val safeArea: SafeArea
            val rawWrapper = activity.window.decorView.rootWindowInsets
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val insets = rawWrapper.getInsets(WindowInsets.Type.systemBars())
                // The top is the inset minus the system status_bar_height dimension, floored at
                // zero; for example, a 120 px top inset with a 63 px status bar leaves 57.
                safeArea = SafeArea(
                    insets.left,
                    insets.right,
                    (insets.top - BaseApplication.instance.applicationContext.resources.getDimension(
                        BaseApplication.instance.applicationContext.resources.getIdentifier(
                            "status_bar_height",
                            "dimen",
                            "android"
                        )
                    ).toInt()).coerceAtLeast(0),
                    insets.bottom
                )
            } else {
                safeArea = SafeArea(
                    rawWrapper.systemWindowInsetLeft,                // landscape  left    status bar left << pay attention
                    rawWrapper.systemWindowInsetRight,               // landscape  right   status bar right
                    (rawWrapper.systemWindowInsetTop - BaseApplication.instance.applicationContext.resources.getDimension(
                        BaseApplication.instance.applicationContext.resources.getIdentifier(
                            "status_bar_height",
                            "dimen",
                            "android"
                        )
                    ).toInt()).coerceAtLeast(0),                     // portrait   top     status bar top    << pay attention
                    rawWrapper.systemWindowInsetBottom               // portrait   bottom  status bar bottom
                )
            }
            // When all four values are zero the padding call is skipped, so padding set by an
            // earlier rotation is left in place.
            if (safeArea.left > 0 || safeArea.right > 0 || safeArea.top > 0 || safeArea.bottom > 0) {
                activity.findViewById<View?>(android.R.id.content)?.padding(
                    safeArea.left,
                    safeArea.top,
                    safeArea.right,
                    safeArea.bottom
                )
            }
        }
    }
}
