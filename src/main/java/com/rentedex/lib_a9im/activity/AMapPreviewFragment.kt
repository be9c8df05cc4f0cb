/*
 * Shows a location shared in a chat message on an AMap map and lets the user recentre on their own
 * position, navigate or forward the message. onViewCreated reads the message from the launching
 * intent, configures the map and wires the buttons. myLocation() requests a device fix. It feeds
 * the fix to the map's my-location layer and stores it in myLatLng and mLatLang, then emits it.
 * The first emission posts the message's coordinates into vm.location, whose observer moves the
 * camera and places a single marker. A camera listener tints the my-location button whenever the
 * camera sits on the device position.
 */
package com.rentedex.lib_a9im.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.location.Location
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.ViewModelProvider
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.utils.isNightMode
import com.rentedex.a9common.utils.location.AMapLocationUtil
import com.rentedex.a9common.utils.location.CMPLocationResult
import com.rentedex.a9common.utils.location.LocationProvider
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.margin
import com.rentedex.common.android.runOnUiThread
import com.rentedex.common.android.setOval
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.android.toBitmap
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.toObj
import com.rentedex.im.forward.ForwardType
import com.rentedex.im.forward.ForwardUtil
import com.rentedex.im.msg.LocationMsg
import com.rentedex.im.msg.Msg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentAmapPreviewBinding
import com.rentedex.lib_view_style.view.dialog.OptionDialog
import com.rentedex.lib_view_style.view.toast.toast
import java.util.HashMap
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Hosts a MapView, so the lifecycle overrides below pass each fragment event on to it.
 */
class AMapPreviewFragment : PadBindViewFragment<FragmentAmapPreviewBinding>() {

    /**
     * Null when the intent has no "location" extra or it has another type; then the map is never
     * centred on a message and forwarding does nothing.
     */
    var msg: Msg<LocationMsg>? = null

    lateinit var vm: AmapViewModel

    /**
     * Handed over by the map in activate and cleared in deactivate; myLocation pushes each fix
     * through it so the map draws the position with myLocationStyle.
     */
    var locationChangeListener: LocationSource.OnLocationChangedListener? = null

    /**
     * Device position labelled for navigation; it stays null until the first successful fix, so
     * the navigate button does nothing before then.
     */
    private var mLatLang: DescriptionLatLng? = null

    /**
     * Last device fix, compared with the camera target to decide the my-location button tint.
     */
    var myLatLng: LatLng? = null
    private var mMarker: Marker? = null
    var animator: ValueAnimator? = null
    private var cameraByDrag = true
    /**
     * Removes the previous marker before adding a new one, so the map carries at most one location
     * marker.
     */
    private fun addLocatedMarker(lng: LatLng) {
        val marker = MarkerOptions()
        marker.position(lng)
        val bitmap =
            BitmapDescriptorFactory.fromBitmap(requireContext().getDrawableSafety(R.drawable.ic_location_marker)?.toBitmap())
        marker.icon(bitmap)
        mMarker?.remove()
        mMarker = bindView.amap.map.addMarker(marker)
    }

    private fun animMarker() {
        if (animator?.isRunning == true) {
            animator?.cancel()
        }
        if (animator != null) animator?.start()
        else {
            val start: Float = (bindView.amap.height / 2).toFloat()
            val end: Float = (bindView.amap.height / 2).toFloat()
            animator = ValueAnimator.ofFloat(start, end)
            animator!!.interpolator = DecelerateInterpolator()
            animator!!.duration = 150L
            // 动画重复次数
            animator!!.repeatCount = 1
            // 往返重复
            animator!!.repeatMode = ValueAnimator.REVERSE
            animator!!.addUpdateListener {
                val realtime = it.animatedValue as Float
                mMarker?.setPositionByPixels(
                    (bindView.amap.width / 2),
                    realtime.roundToInt()
                )
            }
            animator!!.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mMarker?.setIcon(
                        BitmapDescriptorFactory.fromResource(
                            R.drawable.ic_location_marker
                        )
                    )
                }
            })
            animator!!.start()
        }
    }

    /**
     * Together with amap.onCreate in onViewCreated, these forwards keep the MapView's rendering
     * and saved state in step with the fragment lifecycle.
     */
    override fun onDestroy() {
        super.onDestroy()
        bindView.amap.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        bindView.amap.onPause()
    }

    override fun onResume() {
        super.onResume()
        bindView.amap.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        bindView.amap.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The top margin equals the system status bar height, looked up by resource name, so the
        // title sits below the status bar.
        bindView.title.margin(
            0,
            BaseApplication.getInstance().applicationContext.resources.getDimension(
                BaseApplication.getInstance().applicationContext.resources.getIdentifier("status_bar_height", "dimen", "android")
            ).toInt(),
            0,
            0
        )
        // The safe cast yields null on a type mismatch instead of throwing.
        msg = intent?.getSerializableExtra("location") as? Msg<LocationMsg>
        vm = ViewModelProvider(this)[(AmapViewModel::class.java)]

        bindView.vm = vm
        bindView.lifecycleOwner = this

        bindView.navigate.setOval()
        // The MapView is created with the saved state before any of its map settings below are
        // applied.
        bindView.amap.onCreate(savedInstanceState)

        bindView.amap.map.setLocationSource(object : LocationSource {
            override fun activate(locationSource: LocationSource.OnLocationChangedListener?) {
                locationChangeListener = locationSource
            }

            override fun deactivate() {
                locationChangeListener = null
            }

        })
        // Enabling the my-location layer makes the map activate the source set above, which is how
        // locationChangeListener gets filled.
        bindView.amap.map.isMyLocationEnabled = true // 可触发定位并显示当前位置

        bindView.amap.map.uiSettings.isZoomControlsEnabled = false
        bindView.amap.map.uiSettings.isMyLocationButtonEnabled = false
        // The map style follows the app's night mode at view creation only.
        bindView.amap.map.mapType = if (isNightMode) {
            AMap.MAP_TYPE_NIGHT
        } else {
            AMap.MAP_TYPE_NORMAL
        }
        //定位样式设置
        val myLocationStyle = MyLocationStyle()
        //定位图标
        val myLocationIcon: BitmapDescriptor =
            BitmapDescriptorFactory.fromBitmap(requireContext().getDrawableSafety(R.drawable.ic_location_marker_my)?.toBitmap())
        myLocationStyle.myLocationIcon(myLocationIcon)
        //定位后的锚点距离屏幕左边比例和上方比例
        myLocationStyle.anchor(0.519f, 0.438f)
        //定位模式的圆形边框 宽度
        myLocationStyle.strokeWidth(0f)
        //定位模式的圆形边框 颜色
        myLocationStyle.strokeColor(R.color.rc_main_theme)
        //定位模式的圆形边框 填充颜色
        myLocationStyle.radiusFillColor(0)
        bindView.amap.map.myLocationStyle = myLocationStyle
        // The only option forwards the message as a single item; with no message the action is a
        // no-op.
        bindView.ivMore.throttleFirstClick {
            OptionDialog(
                requireActivity(), arrayListOf(
                    OptionDialog.Option(getString(R.string.rc_dialog_item_message_forwarding),
                        action = {
                            msg?.let {
                                ForwardUtil.with(this).forwardMsg(arrayListOf(it), ForwardType.ITEM_BY_ITEM)
                            }
                        })
                )
            ).show()
        }
        bindView.ivBack.throttleFirstClick { handlePhysicalBack() }
        // Each tap requests a fresh fix and pans to it at the current zoom level.
        bindView.myLocation.throttleFirstClick {
            myLocation().observe {
                //自身定位完成
                cameraByDrag = false
                bindView.amap.map.animateCamera(
                    CameraUpdateFactory.newLatLng(
                        LatLng(it.location.latitude, it.location.longitude)
                    )
                )
            }
        }
        // Passes the device position first and the shown location second; if vm.location has no
        // value, it falls back to 0.0 coordinates and a fixed default label.
        bindView.navigate.throttleFirstClick {
            mLatLang?.let {
                AMapNavigationHelper.getNavigationDialog(
                    requireActivity(), it, DescriptionLatLng(
                        LatLng(vm.location.value?.location?.latitude ?: 0.0, vm.location.value?.location?.longitude ?: 0.0),
                        vm.location.value?.location?.tag ?: "地图位置"))?.show()
            }
        }
        vm.location.observe(viewLifecycleOwner) {
            // Latitude and longitude must both exceed 0.000001, so zero and negative coordinates
            // neither move the camera nor get a marker.
            if ((it.location.latitude - 0) > 0.000001 && (it.location.longitude - 0) > 0.000001) {
                // A zoom request also sets zoom level 17; otherwise the current zoom is kept.
                val position = if (it.zoom) {
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(it.location.latitude, it.location.longitude),
                        17.0f
                    )
                } else {
                    CameraUpdateFactory.newLatLng(
                        LatLng(it.location.latitude, it.location.longitude)
                    )
                }
                // The anim flag picks a smooth animateCamera over an instant jump.
                if (it.anim) {
                    bindView.amap.map.animateCamera(position)
                } else {
                    bindView.amap.map.moveCamera(position)
                }
                addLocatedMarker(LatLng(it.location.latitude, it.location.longitude))
            }
        }
        // Centering on the message is chained after the first device fix, so myLatLng and the
        // map's location layer are already set when the camera moves.
        myLocation().observe {
            msg?.let { m ->
                cameraByDrag = false
                val bean = vm.location
                bean.postValue(
                    LocationChange(
                        CMPLocationResult().also { locationResult ->
                            locationResult.latitude = m.content.latitude
                            locationResult.longitude = m.content.longitude
                            // The extra is converted into a HashMap; a missing extra, a missing
                            // "locationAddress" key or a null value gives an empty address.
                            val extras = m.content.extra?.toObj(HashMap::class.java, false)
                            val locationAddress = extras?.get("locationAddress") as String? ?: ""
                            locationResult.addr = locationAddress
                            // A missing POI name becomes an empty tag.
                            locationResult.tag = m.content.poi ?: ""
                        }, true, false
                    )
                )
            }
        }
        // Both callbacks apply the same tint rule, one while the camera moves and once when it
        // stops; the work is posted to the UI thread before touching views.
        bindView.amap.map.addOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {
                this@AMapPreviewFragment.runOnUiThread {
                    val locateIcon = bindView.myLocation
                    val icon = this@AMapPreviewFragment.getDrawableSafety(R.drawable.icon_my_location)
                    icon?.let {
                        // Example: myLatLng (30.000000, 120.000000) and target (30.000004,
                        // 120.000009) differ by less than 1e-5 on both axes, so the button gets
                        // the active colour. A null myLatLng or target gives the grey one.
                        if (twoPointNer(myLatLng, cameraPosition?.target)) {
                            it.setTint(this@AMapPreviewFragment.getColorSafety(R.color.active_color))
                        } else {
                            it.setTint(this@AMapPreviewFragment.getColorSafety(R.color.img_6e))
                        }
                    }
                    locateIcon.setImageDrawable(icon)
                }
            }

            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                this@AMapPreviewFragment.runOnUiThread {
                    val locateIcon = bindView.myLocation
                    val icon = this@AMapPreviewFragment.getDrawableSafety(R.drawable.icon_my_location)
                    icon?.let {
                        if (twoPointNer(myLatLng, cameraPosition?.target)) {
                            it.setTint(this@AMapPreviewFragment.getColorSafety(R.color.active_color))
                        } else {
                            it.setTint(this@AMapPreviewFragment.getColorSafety(R.color.img_6e))
                        }
                    }
                    locateIcon.setImageDrawable(icon)
                }
            }
        })
    }

    /**
     * Compares each axis separately with a strict bound, so it tests a small square rather than a
     * distance. 1e-5 degree of latitude is roughly 1.1 m.
     */
    fun twoPointNer(pointOne: LatLng?, pointTwo: LatLng?): Boolean =
        pointOne != null && pointTwo != null && abs(pointOne.latitude - pointTwo.latitude) < 1e-5 && abs(pointOne.longitude - pointTwo.longitude) < 1e-5

    /**
     * Each call starts a new location request and returns a new FlowAble that emits once per
     * successful callback.
     */
    private fun myLocation(): FlowAble<LocationChange> = FlowAble.createAsync { resolver ->
        AMapLocationUtil.getLocation(
            requireActivity(), this@AMapPreviewFragment,
            callback = object : LocationProvider.LocationListener(2, true) {
                override fun success(result: CMPLocationResult) {
                    // A plain Location carrying only latitude and longitude is enough for the map
                    // to move its my-location marker.
                    locationChangeListener?.onLocationChanged(Location("AMap").also { updateChange ->
                        updateChange.latitude = result.latitude
                        updateChange.longitude = result.longitude
                    })
                    myLatLng = LatLng(result.latitude, result.longitude)
                    // The fix's tag is overwritten with a fixed label before it is stored in
                    // mLatLang and emitted.
                    result.tag = "我的位置"
                    mLatLang = DescriptionLatLng(LatLng(result.latitude, result.longitude), result.tag)
                    // The result is emitted 500 ms after the fix, after the map's location layer
                    // has already been updated.
                    this.delay(500L) { resolver.next(LocationChange(result, true)) }
                }

                override fun error(errorCode: Int, errorInfo: String) {
                    // On failure only a toast is shown; nothing is emitted, so callers' observe
                    // blocks never run for that request.
                    toast(errorInfo)
                }
            }
        )
    }
}
