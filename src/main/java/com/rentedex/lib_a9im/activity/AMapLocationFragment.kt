/*
 * Lets the user pick a place on an AMap map and hands its coordinates, name and address to
 * `result` with `RESULT_OK`. Map lifecycle callbacks are forwarded to the map view. The device fix
 * from `myLocation`, the end of a user drag and row clicks all write `vm.location`, and its
 * observer moves the camera. A bottom panel lists either POIs within 5 km or keyword input tips,
 * depending on whether the cancel button is shown. Keyboard, focus and vertical gestures animate
 * the panel between two heights. The chosen row lives in the static `NearbyViewModel.current`,
 * which the send button reads.
 */
package com.rentedex.lib_a9im.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.utils.hintSoftKeyBoard
import com.rentedex.a9common.utils.isNightMode
import com.rentedex.a9common.utils.location.AMapLocationUtil
import com.rentedex.a9common.utils.location.CMPLocationResult
import com.rentedex.a9common.utils.location.LocationProvider
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.BindViewRecyclerAdapter
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.margin
import com.rentedex.common.android.runOnUiThread
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.android.toBitmap
import com.rentedex.common.utils.btPrimary
import com.rentedex.lib_a9im.BR
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentAmapBinding
import com.rentedex.lib_a9im.databinding.LayoutNearByBinding
import com.rentedex.lib_a9im.utile.MapUtil
import com.rentedex.lib_view_style.view.toast.toast
import io.rong.message.LocationMessageHandler
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Hosts the map, the bottom result list and the search box. Both lists, the search key, the drag
 * flag and the panel-animation flag are plain fields shared by the listeners set up in
 * `onViewCreated`.
 */
class AMapLocationFragment : PadBindViewFragment<FragmentAmapBinding>() {
    /**
     * Centre pin from `addLocatedMarker`. It is pinned to the centre pixel of the map view, so it
     * stays put while the map pans underneath it.
     */
    private var mMarker: Marker? = null
    override fun onKeyBoardChange(isShowing: Boolean, height: Int) {
        super.onKeyBoardChange(isShowing, height)
        // Expands the panel while the keyboard is up and collapses it when the keyboard hides. If
        // a height animation is still running, `startChangViewTo` drops the request.
        startChangViewTo(if (isShowing) maxBottomHeight else minBottomHeight)
    }

    override fun onPause() {
        super.onPause()
        // The map view must receive the host's `onPause`, `onResume`, `onDestroy` and
        // `onSaveInstanceState`; each override forwards its call after super.
        bindView.amap.onPause()
    }

    override fun onResume() {
        super.onResume()
        bindView.amap.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        bindView.amap.onDestroy()
        // `current` is static, so it is cleared here. Otherwise a later instance would start with
        // this screen's selection already set for the send button.
        NearbyViewModel.current = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        bindView.amap.onSaveInstanceState(outState)
    }
    /**
     * True while `changViewTo` is still stepping toward a target height. `startChangViewTo`
     * ignores new requests until it turns false.
     */
    var isChange = false
    lateinit var vm: AmapViewModel
    /**
     * Set by AMap through the `LocationSource` below. `myLocation` pushes each fix into it so the
     * built-in my-location dot moves; it is null before activation or after deactivation.
     */
    var locationChangeListener: LocationSource.OnLocationChangedListener? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vm = ViewModelProvider(this).get(AmapViewModel::class.java)
        // Pushes the title below the status bar by reading the platform dimen `status_bar_height`
        // through `getIdentifier` and using it as the top margin.
        bindView.title.margin(0, BaseApplication.instance.applicationContext.resources.getDimension(BaseApplication.instance.applicationContext.resources.getIdentifier("status_bar_height", "dimen", "android")).toInt(), 0, 0)
        bindView.amap.onCreate(savedInstanceState)
        bindView.amap.map.apply {
            setLocationSource(object : LocationSource {
                override fun activate(listener: LocationSource.OnLocationChangedListener?) {
                    locationChangeListener = listener
                }

                override fun deactivate() {
                    locationChangeListener = null
                }
            })
            // Turning on the my-location layer makes AMap call `activate` on the source above,
            // which stores `locationChangeListener`.
            isMyLocationEnabled = true
            uiSettings.isZoomControlsEnabled = false
            uiSettings.isMyLocationButtonEnabled = false
            if (isNightMode) {
                mapType = AMap.MAP_TYPE_NIGHT
            } else {
                mapType = AMap.MAP_TYPE_NORMAL
            }
            val locationStyle = MyLocationStyle().apply {
                myLocationIcon(BitmapDescriptorFactory.fromBitmap(requireContext().getDrawableSafety(R.drawable.ic_location_marker_my)?.toBitmap()))
                anchor(0.519f, 0.438f)
                strokeWidth(0f)
                strokeColor(R.color.fill_ultraweak)
                radiusFillColor(Color.TRANSPARENT)
            }
            myLocationStyle = locationStyle
            setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
                // Tints the my-location button as the camera moves. It uses the primary colour
                // when the camera target is within 0.00001 degrees of `myLatLng`, and the medium
                // icon colour otherwise, including when `myLatLng` is still null.
                override fun onCameraChange(position: CameraPosition?) {
                    runOnUiThread {
                        bindView.myLocation.setImageDrawable(getDrawableSafety(R.drawable.icon_my_location).apply {
                            if (twoPointNer(myLatLng,position?.target)){
                                this?.setTint(getColorSafety(R.color.interactive_primary))
                            }else{
                                this?.setTint(getColorSafety(R.color.icon_medium))
                            }
                        })
                    }
                }

                override fun onCameraChangeFinish(position: CameraPosition?) {
                    runOnUiThread {
                        bindView.myLocation.setImageDrawable(getDrawableSafety(R.drawable.icon_my_location).apply {
                            if (twoPointNer(myLatLng,position?.target)){
                                this?.setTint(getColorSafety(R.color.interactive_primary))
                            }else{
                                this?.setTint(getColorSafety(R.color.icon_medium))
                            }
                        })
                    }
                    if (position == null) return
                    // `cameraByDrag` is true unless a row click just moved the camera. For a drag,
                    // the new centre becomes `vm.location` without a city code. The nearby search
                    // is then rerun unless keyword mode is showing.
                    if (cameraByDrag) {
                        vm.location.value = LocationChange(CMPLocationResult().apply {
                            latitude = position.target.latitude
                            longitude = position.target.longitude
                        })
                        if (bindView.tvCancel.visibility != View.VISIBLE) {
                            searchNearby()
                        }
                    } else {
                        // A camera move caused by a row click does not start a new search; it only
                        // runs the marker animation.
                        if (mMarker != null) {
                            animMarker()
                        }
                    }
                    // Reset after every finished move, so only the single move that follows a row
                    // click is treated as not being a drag.
                    cameraByDrag = true
                }
            })
            bindView.tvSend.btPrimary()
            bindView.tvSend.throttleFirstClick {
                // Does nothing until some row has been checked. The result carries a map thumbnail
                // URL from `LocationMessageHandler.getMapUrl` plus lat, lng, name and addr extras.
                NearbyViewModel.current?.let {
                    result(Activity.RESULT_OK, Intent().apply {
                        putExtra("thumb", LocationMessageHandler.getMapUrl(it.latitude, it.longitude))
                        putExtra("lat", it.latitude)
                        putExtra("lng", it.longitude)
                        putExtra("name", it.name)
                        putExtra("addr", it.address)
                    })
                }
            }

            bindView.myLocation.throttleFirstClick {
                myLocation()
            }
            // The first fix moves the camera without animation; later button presses use the
            // default `anim = true`.
            myLocation(false)
            vm.location.observe(viewLifecycleOwner) {
                // Only locations with latitude and longitude both above 0.000001 move the camera.
                // A (0, 0) placeholder from a failed lookup is skipped, and so are negative
                // coordinates.
                if (it.location.latitude - 0.0 > 0.000001 && it.location.longitude - 0.0 > 0.000001) {
                    // With `zoom` the camera also zooms to level 17. For example, a device fix
                    // from `myLocation` zooms in, while a drag only recentres.
                    val update = if (it.zoom) {
                        CameraUpdateFactory.newLatLngZoom(LatLng(it.location.latitude, it.location.longitude), 17f)
                    } else {
                        CameraUpdateFactory.newLatLng(LatLng(it.location.latitude, it.location.longitude))
                    }
                    if (it.anim) {
                        bindView.amap.map.animateCamera(update)
                    } else {
                        bindView.amap.map.moveCamera(update)
                    }
                }
            }
            bindView.nearby.layoutManager = LinearLayoutManager(context)
            bindView.nearby.adapter = NearbyAdapter()
            bindView.nearby.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Paging on reaching the end of the list. While the last visible index equals
                    // the last index of `nearbyList`, the next nearby page is requested; else,
                    // when it equals the last index of `searchList`, `searchByKey(true)` is
                    // called. After a short final page, `noMore` stops both.
                    if (!noMore && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if ((recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == nearbyList.size - 1) {
                            searchNearby(true)
                        } else if ((recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == searchList.size - 1) {
                            searchByKey(true)
                        }
                    }
                }
            })
            bindView.ivBack.throttleFirstClick {
                handlePhysicalBack()
            }
            // The search key action reruns the query for the current mode: keyword input tips when
            // cancel is shown, otherwise the nearby POI search filtered by the key.
            bindView.search.setOnEditorActionListener(TextView.OnEditorActionListener { textView, actionId, keyEvent ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKey = bindView.search.text.toString()
                    if (bindView.tvCancel.isShown) {
                        searchByKey()
                    } else {
                        searchNearby(false)
                    }
                    return@OnEditorActionListener true
                }
                return@OnEditorActionListener false
            })
            bindView.search.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                // Every edit, including the `setText("")` done by cancel, starts a new async query
                // for the current mode. Results from earlier requests can still arrive and
                // overwrite the lists.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    searchKey = bindView.search.text.toString()
                    if (bindView.tvCancel.isShown) {
                        searchByKey()
                    } else {
                        searchNearby(false)
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
            bindView.search.setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    if (bindView.search.text.isNullOrBlank()) {
                        bindView.search.hintSoftKeyBoard()
                        bindView.tvCancel.visibility = View.GONE
                        startChangViewTo(minBottomHeight)
                    } else {
                        bindView.tvCancel.visibility = View.VISIBLE
                        startChangViewTo(maxBottomHeight)
                    }
                } else {
                    bindView.tvCancel.visibility = View.VISIBLE
                    startChangViewTo(maxBottomHeight)
                }
                v.postInvalidate()
            }

            bindView.tvCancel.throttleFirstClick {
                // Clearing the text fires the watcher while cancel is still visible. `searchByKey`
                // then sees a blank key, clears the keyword list and markers, and requests a fix.
                // After that the nearby list is reloaded and the button recentres the map.
                bindView.search.setText("")
                searchNearby()
                bindView.myLocation.performClick()
                bindView.search.hintSoftKeyBoard()
                bindView.tvCancel.visibility = View.GONE
                startChangViewTo(minBottomHeight)
            }

            // The overlay's touches go only through `gestureDetector`, whose return value says
            // whether the event was consumed.
            bindView.fl.setOnTouchListener { v, event ->
                gestureDetector.onTouchEvent(event)
            }
        }
    }

    private val gestureDetector by lazy {
        GestureDetector(context, object : GestureDetector.OnGestureListener {
            override fun onDown(e: MotionEvent): Boolean {
                // Marks a new gesture so `onScroll` reacts only once per touch sequence; returning
                // false leaves the down event unconsumed.
                isDown = true
                return false
            }

            override fun onShowPress(e: MotionEvent) {

            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                return false
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // Only a mostly vertical scroll counts. A positive `distanceY` means the finger
                // moved up, so the panel expands; downward movement collapses it. `isDown` is then
                // cleared so later scroll events of the same drag are ignored.
                if (abs(distanceX) < abs(distanceY) && isDown) {
                    if (distanceY > 0) {
                        startChangViewTo(maxBottomHeight)
                    } else if (distanceY < 0) {
                        startChangViewTo(minBottomHeight)
                    }
                    isDown = false
                    return true
                }
                return false
            }

            override fun onLongPress(e: MotionEvent) {

            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // Fling velocity has the opposite sign convention to scroll distance. A positive
                // `velocityY` is a downward fling and collapses the panel; an upward fling expands
                // it.
                if (abs(velocityX) < abs(velocityY)) {
                    if (velocityY > 0) {
                        startChangViewTo(minBottomHeight)
                    } else if (velocityY < 0) {
                        startChangViewTo(maxBottomHeight)
                    }
                    return true
                }
                return false
            }
        })
    }

    var isDown = false
    /**
     * Set when the last page returned fewer than `pageSize` POIs; it stops the scroll listener
     * from requesting more.
     */
    private var noMore = false
    private fun myLocation(anim: Boolean = true) {
        // On success, the fix is pushed to the map's location listener, stored as `myLatLng` and
        // `myCityCode`, and marked with the centre pin. It is then posted to `vm.location` with
        // zoom enabled so the observer recentres at level 17. On failure, only a toast with the
        // message is shown.
        AMapLocationUtil.getLocation(requireActivity(), this, callback = object : LocationProvider.LocationListener(2, true) {
            override fun success(result: CMPLocationResult) {
                val lng = LatLng(result.latitude, result.longitude)
                locationChangeListener?.onLocationChanged(Location("AMap").apply {
                    latitude = result.latitude
                    longitude = result.longitude
                })
                myLatLng = LatLng(result.latitude, result.longitude)
                myCityCode = result.cityCode
                addLocatedMarker(lng, result.addr)

                vm.location.postValue(LocationChange(result, true, anim))
            }

            override fun error(code: Int, msg: String) {
                toast(msg)
            }

        })
    }

    private fun addLocatedMarker(lng: LatLng, addr: String) {
        val options = MarkerOptions().position(lng)

        options.icon(BitmapDescriptorFactory.fromBitmap(requireContext().getDrawableSafety(R.drawable.ic_location_marker)?.toBitmap())).zIndex(3f)

        // Only one centre pin exists at a time; the previous one is removed before the new one is
        // added.
        mMarker?.remove()
        val marker = bindView.amap.map.addMarker(options)
        mMarker = marker
        // Pixel positioning uses half the map view's width and height. This keeps the pin on the
        // camera target instead of a fixed coordinate.
        marker?.setPositionByPixels(bindView.amap.width / 2, bindView.amap.height / 2)

    }

    private fun addMark() {
        // Removes every keyword-result pin and adds one for each `searchList` entry. An empty list
        // therefore just clears them.
        markerSearch.forEach {
            it.remove()
        }
        markerSearch.clear()
        searchList.forEach {
            val marker = bindView.amap.map.addMarker(MarkerOptions().position(LatLng(it.latitude, it.longitude)).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources,
                    R.drawable.location_marker))).anchor(0.519f, 0.438f))
            markerSearch.add(marker)
        }
    }

    private fun animMarker() {
        // A still-running animation is cancelled first so two animators never move the pin at
        // once.
        animator?.apply {
            if (isRunning) cancel()
        }
        val fromX = (bindView.amap.height / 2).toFloat()
        val toX = fromX
        // Runs 150 ms and then reverses once, moving the pin along the vertical centre of the map,
        // and resets its icon when finished.
        animator = ValueAnimator.ofFloat(fromX, toX).apply {
            interpolator = DecelerateInterpolator()
            duration = 150
            repeatCount = 1
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener {
                val value = it.animatedValue as Float
                mMarker?.setPositionByPixels(bindView.amap.width / 2, value.roundToInt())
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mMarker?.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_marker))
                }
            })
            start()
        }
    }

    var animator: ValueAnimator? = null
    /**
     * Cleared by a row click and set back to true after the next camera move ends. It separates
     * user drags from programmatic moves.
     */
    private var cameraByDrag = true

    // Moves the bottom panel 50px per frame toward the target height, then bounces the marker.
    private fun changViewTo(target: Int) {
        val height = bindView.llBottom.height
        var layoutTarget = height
        // Each call moves the height at most 50 px and clamps at the target. For example, a panel
        // at 300 px heading to 420 px goes 350, 400, 420 over three posted frames.
        if (layoutTarget < target) {
            layoutTarget += 50
            if (layoutTarget > target) {
                layoutTarget = target
            }
        }
        // After an upward step the value is clamped to the target, so this block only acts when
        // the panel started above the target.
        if (layoutTarget > target) {
            layoutTarget -= 50
            if (layoutTarget < target) {
                layoutTarget = target
            }
        }
        isChange = layoutTarget != target
        // When shrinking, the spacer view takes its final height of target minus 12 dp before the
        // panel steps down. When growing, it is set only once the panel arrives.
        if (layoutTarget > target) {
            bindView.vBottom.apply {
                val layoutParams = layoutParams
                layoutParams.height = target - dpToPx(12)
                setLayoutParams(layoutParams)
            }
        }
        bindView.llBottom.apply {
            val layoutParams = layoutParams
            layoutParams.height = layoutTarget
            setLayoutParams(layoutParams)
        }
        if (layoutTarget == target) {
            bindView.vBottom.apply {
                val layoutParams = layoutParams
                layoutParams.height = target - dpToPx(12)
                setLayoutParams(layoutParams)
            }
        }
        if (layoutTarget != target) {
            // Each step is re-posted on the panel so the layout pass runs between steps. The
            // marker animation runs once, after the final step.
            bindView.llBottom.post { changViewTo(target) }
        } else {
            bindView.vBottom.post { animMarker() }
        }

    }

    /**
     * Both lists feed the single adapter: `nearbyList` holds paged POI results, and `searchList`
     * holds input tips for the typed key.
     */
    val nearbyList = arrayListOf<NearbyViewModel>()
    val searchList = arrayListOf<NearbyViewModel>()
    var myLatLng: LatLng? = null
    var myCityCode = ""
    inner class NearbyAdapter : BindViewRecyclerAdapter<LayoutNearByBinding>() {

        override fun onBindViewHolder(itemBinding: LayoutNearByBinding, position: Int) {
            // Keyword mode, meaning cancel is shown, picks `searchList`; otherwise `nearbyList`.
            // `getItemCount` uses the same test, so the index always matches the list being shown.
            val model = if (bindView.tvCancel.isShown) {
                searchList[position].apply {
                    itemBinding.vm = this
                }
            } else {
                nearbyList[position].apply {
                    itemBinding.vm = this
                }
            }
            itemBinding.root.throttleFirstClick {
                // Clearing `cameraByDrag` makes the camera move from this click end in
                // `animMarker` instead of a fresh nearby search that would rebuild the list.
                // Checking the model makes it the static selection used by the send button.
                cameraByDrag = false
                model.checked = true
                bindView.search.hintSoftKeyBoard()
                vm.location.postValue(LocationChange(CMPLocationResult().apply {
                    latitude = model.latitude
                    longitude = model.longitude
                    tag = itemBinding.vm?.name ?: ""
                    addr = itemBinding.vm?.address ?: ""
                    cityCode = model.cityCode
                }))
            }
            // Bindings are executed first so `tvName` already holds the bound name before the
            // highlight rewrites it.
            itemBinding.executePendingBindings()
            // Highlights every occurrence of the search key in the item name.
            if (searchKey.isNotBlank()) {
                itemBinding.tvName.apply {
                    val pattern = Pattern.compile(Pattern.quote(searchKey))
                    val matcher = pattern.matcher(text)
                    var originText = text
                    // When the first match starts after index 8, the name is cut to begin 8
                    // characters before it, prefixed with three dots. For example,
                    // "ABCDEFGHIJKLkey" with key "key" (match at 12) becomes "...EFGHIJKLkey".
                    if (matcher.find(0) && matcher.start() > 8) {
                        originText = "..." + originText.subSequence(matcher.start() - 8, originText.length)
                    }
                    val targetM = pattern.matcher(originText)
                    var end = 0
                    val spannableString = SpannableStringBuilder(originText).apply {
                        // The quoted key is never blank here, so every match is non-empty and the
                        // search start `end` moves forward each time, ending the loop.
                        while (targetM.find(end)) {
                            end = targetM.end()
                            setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.interactive_primary)), targetM.start(), targetM.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }
                    text = spannableString
                }

            }
        }

        override fun getItemCount(): Int = if (bindView.tvCancel.isShown) searchList.size else nearbyList.size
    }

    // Searches POIs within 5 km of the current location; loadMore requests the next page.
    private fun searchNearby(loadMore: Boolean = false) {
        val cityCode = vm.location.value?.location?.cityCode ?: ""
        // The query uses the current key, a fixed list of POI category names as the type, and the
        // city code of the last `vm.location`. Drag-made locations carry none, giving an empty
        // code.
        val query = PoiSearch.Query(searchKey, "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施", cityCode)
        query.pageSize = 20
        // The first request asks for page 0. A load-more request derives the page from the rows
        // already loaded: with 20 rows it asks for 20 / 20 + 1 = 2.
        query.pageNum = if (loadMore) nearbyList.size / query.pageSize + 1 else 0
        val search = PoiSearch(context, query)
        // No search is sent while `vm.location` has no value. Results are limited to a 5000 m
        // circle around that point.
        vm.location.value?.let {
            search.bound = PoiSearch.SearchBound(LatLonPoint(it.location.latitude, it.location.longitude), 5000)
            search.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
                override fun onPoiSearched(poiResult: PoiResult?, resultCode: Int) {
                    // Failed or empty responses are dropped without changing the list.
                    if (poiResult == null || resultCode != AMapException.CODE_AMAP_SUCCESS) return
                    // A fresh search replaces the list and drops the selection; a load-more search
                    // appends.
                    if (!loadMore) {
                        NearbyViewModel.current = null
                        nearbyList.clear()
                    }
                    nearbyList.addAll(poiResult.pois.map { poiItem ->
                        NearbyViewModel().apply {
                            name = poiItem.title
                            address = poiItem.snippet
                            longitude = poiItem.latLonPoint.longitude
                            latitude = poiItem.latLonPoint.latitude
                            this.cityCode = poiItem.cityCode
                            desc = "${poiItem.distance}m | ${poiItem.snippet}"
                        }
                    })
                    // On a fresh result with no selection, the first POI is checked automatically.
                    // The current point is reposted with that POI's city code and no zoom, and the
                    // list scrolls back to the top.
                    if (!loadMore && NearbyViewModel.current == null && nearbyList.isNotEmpty()) {
                        val m = nearbyList[0]
                        m.checked = true
                        vm.location.postValue(LocationChange(CMPLocationResult().apply {
                            longitude = vm.location.value?.location?.longitude ?: 0.0
                            latitude = vm.location.value?.location?.latitude ?: 0.0
                            this.cityCode = m.cityCode
                        }, false))
                        bindView.nearby.scrollToPosition(0)
                    }
                    noMore = poiResult.pois.size < query.pageSize
                    bindView.nearby.adapter?.notifyDataSetChanged()

                }

                override fun onPoiItemSearched(poiItem: PoiItem, resultCode: Int) {


                }

            })
            search.searchPOIAsyn()
        }


    }

    var searchKey = ""
    var maxBottomHeight = dpToPx(557)
    var minBottomHeight = dpToPx(312)
    private fun searchByKey(loadMore: Boolean= false) {
        // A blank key clears the keyword list and its pins, then requests a new fix so the map
        // recentres on the device.
        if (searchKey.isBlank()) {
            searchList.clear()
            bindView.nearby.adapter?.notifyDataSetChanged()
            addMark()
            myLocation()
            return
        }
        val cityCode = vm.location.value?.location?.cityCode ?: ""
        val query = InputtipsQuery(searchKey, vm.location.value?.location?.cityCode ?: "")
        // Tips are biased toward `myLatLng`, or (0, 0) before any fix. Because the city limit is
        // off, tips outside the city code are still returned.
        query.setLocation(LatLonPoint(myLatLng?.latitude ?: 0.0, myLatLng?.longitude ?: 0.0))
        query.cityLimit = false
        val inputtip = Inputtips(requireContext(), query)
        inputtip.setInputtipsListener { tips, resultCode ->
            searchList.clear()
            // The key is checked again inside the callback because it may have been cleared while
            // the request was in flight. Tips without a point are skipped by `mapNotNull`.
            if (searchKey.isNotBlank()) {
                searchList.addAll(tips.mapNotNull {
                    it.point?.run {
                        NearbyViewModel().apply {
                            name = it.name
                            address = it.address
                            longitude = this@run.longitude
                            latitude = this@run.latitude
                            this.cityCode = cityCode
                            // Each tip's description pairs its distance from `myLatLng`, formatted
                            // by `MapUtil`, with its address.
                            desc = "${MapUtil.measureDistanceStr(myLatLng, LatLng(this@run.latitude, this@run.longitude))} | ${it.address}"
                        }
                    }
                })
            }

            bindView.nearby.adapter?.notifyDataSetChanged()
            addMark()
        }
        inputtip.requestInputtipsAsyn()
    }

    // True when both points lie within about 1e-5 degrees of each other.
    fun twoPointNer(target: LatLng?, source: LatLng?): Boolean {
        // Either point being null gives false, so the button stays in the inactive tint until a
        // fix exists.
        target?.let {
            source?.let {
                return abs(it.latitude - target.latitude) < 0.00001 && abs(it.longitude - target.longitude) < 0.00001
            }
        }
        return false
    }

    val markerSearch = arrayListOf<Marker>()
    /**
     * Requests are ignored while a previous height change is still in progress. Collapsing to
     * `minBottomHeight` first calls `hintSoftKeyBoard(false)` on the search box.
     */
    internal fun startChangViewTo(i: Int) {
        if(isChange){
            return
        }
        if (i == minBottomHeight){
            bindView.search.hintSoftKeyBoard(false)
        }
        changViewTo(i)
    }

    /**
     * Row model bound to each list item, with `checked` exposed to data binding.
     */
    class NearbyViewModel : BaseObservable() {
        var name: String? = null
        var address: String? = null
        var desc = ""
        var latitude = 0.0
        var longitude = 0.0
        var cityCode = ""
        @Bindable
        var checked = false
            set(value) {
                if (value){
                    current?.checked = false
                    current = this
                }
                field = value
                notifyPropertyChanged(BR.checked)
            }

        companion object {
            /**
             * Shared by every instance and read by the send button. It is reset on a fresh nearby
             * search and in `onDestroy`.
             */
            var current: NearbyViewModel? = null
        }
    }

}
