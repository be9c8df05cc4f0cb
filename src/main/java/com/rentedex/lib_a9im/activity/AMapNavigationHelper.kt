/*
 * Launches turn-by-turn navigation between two described points in an installed map app.
 * getNavigationDialog offers one option per installed app, and each option calls the matching
 * start method. That method packs both points' names and coordinates into the app's URI and fires
 * an ACTION_VIEW intent from the activity. Only the Baidu path first passes coordinates through
 * bd09ToGcj02.
 */
package com.rentedex.lib_a9im.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import com.amap.api.maps.model.LatLng
import com.rentedex.common.android.appInstalled
import com.rentedex.lib_a9im.R
import com.rentedex.lib_view_style.view.dialog.OptionDialog
import com.rentedex.lib_view_style.view.toast.toast
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object AMapNavigationHelper {
    /**
     * 启动高德App进行导航
     */
    fun startAMapNavigation(activity: Activity, from: DescriptionLatLng, to: DescriptionLatLng) {
        // Latitude fills slat and dlat, and longitude fills slon and dlon, taken straight from
        // each point.
        var urlString = "amapuri://route/plan/?sid=&slat=" + from.latLng.latitude + "&slon=" + from.latLng.longitude +
                "&sname=" + from.desc + "&did=&dlat=" + to.latLng.latitude +
                "&dlon=" + to.latLng.longitude + "&dname=" + to.desc + "&dev=0&t=0"

        var uri = Uri.parse(urlString)
        var intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        activity.startActivity(intent)
    }

    /**
     * 启动腾讯地图App进行导航
     */
    fun startTencentNavigation(activity: Activity, from: DescriptionLatLng, to: DescriptionLatLng) {
        // Tencent takes each coordinate pair as latitude,longitude in a single parameter, with
        // drive mode fixed.
        val uri = Uri.parse("qqmap://map/routeplan?type=drive&from=${from.desc}&" +
                "fromcoord=${from.latLng.latitude},${from.latLng.longitude}&" +
                "to=${to.desc}&tocoord=${to.latLng.latitude},${to.latLng.longitude}")
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    fun getNavigationDialog(activity: Activity, from: DescriptionLatLng, to: DescriptionLatLng): Dialog? {
        val options = mutableListOf<OptionDialog.Option>()
        // Options are added in a fixed order (AMap, Baidu, Tencent), so the dialog lists only the
        // installed apps in that order.
        if (appInstalled(activity, "com.autonavi.minimap")) {
            options.add(OptionDialog.Option(activity.getString(R.string.nav_gaode), action = {
                AMapNavigationHelper.startAMapNavigation(activity, from, to)
            }))
        }
        if (appInstalled(activity, "com.baidu.BaiduMap")) {
            options.add(OptionDialog.Option(activity.getString(R.string.nav_baidu), action = {
                startBaiduNavigation(from, to, activity)
            }))
        }
        if (appInstalled(activity, "com.tencent.map")) {
            options.add(OptionDialog.Option(activity.getString(R.string.nav_tencent), action = {
                startTencentNavigation(activity, from, to)
            }))
        }
        // When no listed app is installed, the user sees a toast and callers get null, so they
        // must check before showing a dialog.
        if (options.size == 0) {
            toast(R.string.nav_no)
            return null
        }
        return OptionDialog(activity, options)
    }

    /**
     * 启动百度App进行导航
     */
    fun startBaiduNavigation(from: DescriptionLatLng, to: DescriptionLatLng, activity: Activity) {
        // Both endpoints are converted here, yet the URI below still declares coord_type=bd09ll.
        val fromGCJ02 = from.latLng.bd09ToGcj02()
        val toGCJ02 = to.latLng.bd09ToGcj02()
        val intent = Intent(
                Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?" +
                "origin=name:${from.desc}|latlng:" +
                "${fromGCJ02.latitude},${fromGCJ02.longitude}&" +
                "destination=name:${to.desc}|latlng:" +
                "${toGCJ02.latitude},${toGCJ02.longitude}" +
                "&coord_type=bd09ll&mode=driving&" +
                "src=andr.baidu.openAPIdemo")
        )
        activity.startActivity(intent)
    }

    /**
     * 坐标偏移转换为百度地图bd09坐标
     */
    fun LatLng.bd09ToGcj02(): LatLng {
        // Each point is treated as a radius z and angle theta, each nudged by a small sine or
        // cosine term. Offsets are then added, so (0,0) gives z=0 and returns latitude 0.006,
        // longitude 0.0065.
        val x = longitude
        val y = latitude
        val z = sqrt(x * x + y * y) + 0.00002 * sin(y * Math.PI)
        val theta = atan2(y, x) + 0.000003 * cos(x * Math.PI)
        // LatLng takes latitude first, so the sine term becomes the latitude.
        return LatLng(z * sin(theta) + 0.006, z * cos(theta) + 0.0065)
    }
}
