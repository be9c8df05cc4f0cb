/*
 * Sets an activity's requested orientation and records the chosen value through
 * OrientationUtil.pushInMap. The value comes either from the device type and the current screen,
 * or from a cmp_orientation URL parameter. In the tablet branch and in every URL branch, a value
 * already in effect returns early without recording anything.
 */
package com.rentedex.a9common.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.isPad
import com.rentedex.common.utils.OrientationUtil

object OrientationControl {

    //根据屏幕显示横屏或竖屏
    fun setOrientationByScreen(activity: EventActivity, disableFullScreen: Boolean) {
        // Tablets always get UNSPECIFIED. On phones, disableFullScreen forces portrait; otherwise
        // requestedOrientation is left alone and only the current configuration is recorded. For
        // example, a phone showing landscape with disableFullScreen false records LANDSCAPE.
        val orientation = if (activity.isPad()) {
            if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) return
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else if (disableFullScreen && activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        OrientationUtil.pushInMap(activity, orientation)
    }

    fun routeScreenOrientation(activity: EventActivity, orientation: String) {
        if ("default" == orientation) {
            // The default value forces portrait on phones and UNSPECIFIED on tablets; any other
            // value is handled by OrientationUtil.
            setOrientationByScreen(activity, true)
        } else {
            OrientationUtil.routeScreenOrientation(activity, orientation)
        }
    }

    fun setOrientation(activity: Activity, url: String) {
        val uri = Uri.parse(url)
        // Opaque URIs such as mailto:x cannot report query parameters, so they are skipped. A
        // missing or unrecognised cmp_orientation value changes nothing.
        if (!uri.isHierarchical) return
        when (uri.getQueryParameter("cmp_orientation")) {
            "auto" -> {
                if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) return
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                OrientationUtil.pushInMap(activity, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            }
            "portrait" -> {
                if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) return
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                OrientationUtil.pushInMap(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }
            "landscape" -> {
                if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) return
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                OrientationUtil.pushInMap(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            }
        }

    }
}
