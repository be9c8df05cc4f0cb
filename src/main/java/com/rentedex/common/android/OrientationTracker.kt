/*
 * Writes each sensor orientation reading, either degrees or ORIENTATION_UNKNOWN (-1), into a
 * shared IntRef such as the one RotationDisplayListener consults.
 */
package com.rentedex.common.android

import android.app.Activity
import android.view.OrientationEventListener
import kotlin.jvm.internal.Ref

@Suppress("DEPRECATION")
class OrientationTracker(
    activity: Activity,
    private val lastOrientation: Ref.IntRef
) : OrientationEventListener(activity) {
    override fun onOrientationChanged(orientation: Int) {
        lastOrientation.element = orientation
    }
}
