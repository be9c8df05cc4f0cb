/*
 * Shows a list of nearby screen-mirroring receivers found by the Lelink service manager and lets
 * the user start or stop mirroring this device's screen to one of them. A row tap runs
 * tryStartLink, which asks for screen-capture permission; onActivityResult then calls startLink,
 * which connects the shared player and starts playback from its connect callback. Player callbacks
 * record each device's playback state in plays, and the list reads that state when it redraws. The
 * device list, the play states, the player and the floating icon all live in the companion object,
 * so they outlive any one instance of the screen. When the user leaves while mirroring, a
 * draggable overlay icon can bring the screen back, and the back and swipe paths may first ask for
 * overlay permission.
 */
package com.rentedex.lib_screendisplay

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Point
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.ILelinkPlayerListener
import com.hpplay.sdk.source.api.LelinkPlayer
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.browse.api.ILelinkServiceManager
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.hpplay.sdk.source.browse.api.LelinkServiceManager
import com.hpplay.sdk.source.browse.api.LelinkSetting
import com.rentedex.a9common.A9BaseActivity
import com.rentedex.a9common.utils.WifiUtil
import com.rentedex.cmp.lib_screendisplay.R
import com.rentedex.common.android.activityBehindTop
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getMetaValue
import com.rentedex.common.android.isPad
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.android.topActivity
import com.rentedex.common.log.logD
import com.rentedex.common.utils.Device
import com.rentedex.common.utils.NetInfo
import com.rentedex.common.utils.PermissionUtils
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.setStatusBarTextStyleByColor
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_swipeclose.SlidePaneInterface
import com.rentedex.lib_titlebar.TitledLinearLayout
import com.rentedex.lib_view_style.view.toast.toast

import java.lang.ref.SoftReference
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

@SuppressLint("SetTextI18n")
@Suppress("DEPRECATION")
open class DeviceSearchActivity : A9BaseActivity() {

    /**
     * Only notifyUIChange uses this, as the title background while the device list is empty.
     */
    open fun getSearchColor(): Int {
        return resources.getColor(R.color.p_bg)
    }

    /**
     * Assigned in onCreate before initTitle runs, because the network listener set up there calls
     * browse on it straight away.
     */
    lateinit var manager: ILelinkServiceManager

    private lateinit var recycler : RecyclerView

    /**
     * Strips one leading and one trailing double quote, so "\"Home\"" becomes "Home", and maps the
     * literal unknown-SSID marker to a localized string.
     */
    private fun fixSSID(name:String): String {
        if ("<unknown ssid>" == name) {
            return getString(R.string.unknown_ssid)
        }
        var ssid = name
        if (ssid.startsWith("\"")) {
            ssid = ssid.substring(1)
        }
        if (ssid.endsWith("\"")) {
            ssid = ssid.substring(0, ssid.length - 1)
        }
        return ssid
    }

    /**
     * The layout must contain every id that onCreate, initTitle and notifyUIChange look up, such
     * as help, recycler, wifi, ll_top and title.
     */
    open fun getLayout():Int{
        return R.layout.activity_search_list
    }

    /**
     * Taken as the first child of the content view, so the cast fails unless the layout's root is
     * a TitledLinearLayout.
     */
    lateinit var titledLL:TitledLinearLayout

    /**
     * Kept as a field so onDestroy can unregister the same lambda instance that initTitle
     * registered.
     */
    lateinit var listener:(NetInfo)->Unit

    /**
     * Optional hook that runs after every browse result and every play-state change. Nothing in
     * this class sets it.
     */
    var connectChangeAction:(()->Unit)?=null

    override fun onStart() {
        super.onStart()
        // Sends the swipe-to-close gesture through onBack, so it gets the same float-window checks
        // as the back key.
        slidePaneInterface?.setLimitedCallBack {
            onBack()
        }
    }

    override fun onResume() {
        super.onResume()
        // The screen is visible again, so any overlay icon left from onPause is taken down and its
        // reference dropped.
        floatIcon?.get()?.let { view ->
            try{
                (applicationContext.getSystemService(Service.WINDOW_SERVICE) as WindowManager).removeView(view)
            }catch (e:Exception){
            }
            floatIcon = null
        }
        // Swipe-to-close is turned off only when overlay permission is missing, the user has not
        // opted out, and some connected device is in the start state. Leaving then has to go
        // through onBack's dialog.
        if (!PermissionUtils.checkFloatWindowPermission() && !DataManager.getBoolean(NO_MORE_FLOAT,false)){
            if (connects.isEmpty()){
                return
            }else{
                var canDisplay =false
                // This scan is repeated in onPause and onBack. It is true when any connected
                // device's plays entry equals PLAY_STATE_START.
                for (info in connects){
                    if (info.isConnect()){
                        if (plays.get(info) == PLAY_STATE_START){
                            canDisplay = true
                            break
                        }
                    }
                }
                if (!canDisplay){
                    return
                }else{
                    slidePaneInterface?.setTouchAble(false)
                }
            }
        }else{
            slidePaneInterface?.setTouchAble(true)
        }
    }

    /**
     * Shows the overlay icon when the screen goes to the background while mirroring is active, but
     * only if overlay permission is already granted. onResume removes it again.
     */
    override fun onPause() {
        super.onPause()
        if (connects.isNotEmpty()){
            var canDisplay =false
            for (info in connects){
                if (info.isConnect()){
                    if (plays.get(info) == PLAY_STATE_START){
                        canDisplay = true
                        break
                    }
                }

            }
            if (canDisplay){
                if (PermissionUtils.checkFloatWindowPermission()){
                    openFloatWindow()
                }
            }
        }
    }


    override fun onBackPressed() {
        onBack()
    }
    /**
     * Three outcomes. With no devices, or none playing, the screen finishes. While mirroring, if
     * overlay permission is missing and not opted out, a dialog is shown. Otherwise it finishes
     * and the device list is kept, so a new instance can show it.
     */
    fun onBack(){
        if (connects.isEmpty()) {
            finish()
            connects.clear()
        }else{
            var canDisplay =false
            for (info in connects){
                if (info.isConnect()){
                    if (plays.get(info) == PLAY_STATE_START){
                        canDisplay = true
                        break
                    }
                }

            }
            if (!canDisplay){
                finish()
                connects.clear()
            }else{
                if (!PermissionUtils.checkFloatWindowPermission() && !DataManager.getBoolean(NO_MORE_FLOAT,false)){
                    // Both buttons save the opt-out when its box is ticked and re-enable swiping.
                    // Only the negative button finishes; the positive one opens the permission
                    // page and leaves this screen open.
                    DisplayDialog(this)
                        .setMessage(getString(R.string.wireless_screendisplay_float_window_hint))
                        .setPositive(getString(R.string.wireless_screendisplay_go_set)){ it,_ ->
                            PermissionUtils.tryJumpToPermissonPage(this@DeviceSearchActivity,"")
                            if (it.isNoMoreCheck){
                                DataManager.set(NO_MORE_FLOAT,true)
                                slidePaneInterface?.setTouchAble(true)
                            }
                        }
                        .setNegative(getString(R.string.wireless_screendisplay_cancel)){ it,_ ->
                            finish()
                            if (it.isNoMoreCheck){
                                DataManager.set(NO_MORE_FLOAT,true)
                                slidePaneInterface?.setTouchAble(true)
                            }
                        }
                        .showNoMoreCheck()
                        .show()
                }else{
                    finish()
                }
            }
        }
    }

    private fun openFloatWindow(){
        // The SoftReference may have been cleared by garbage collection, so the view is inflated
        // again when the reference or its referent is gone.
        if (floatIcon == null || floatIcon?.get() == null) {
            val layout = R.layout.layout_screen_display_float
            floatIcon = SoftReference(LayoutInflater.from(this@DeviceSearchActivity).inflate(layout,null))
        }
        floatIcon?.get()?.apply {
            val wm: WindowManager = applicationContext.getSystemService(Service.WINDOW_SERVICE) as WindowManager
            // Opens the pad or phone variant again and removes the overlay. One second later, if
            // the top activity is still not a DeviceSearchActivity, the launch was blocked and a
            // toast explains why.
            this.throttleFirstClick {
                startActivity(Intent(this@DeviceSearchActivity,if (isPad(this@DeviceSearchActivity)) DeviceSearchPadActivity::class.java else DeviceSearchActivity::class.java))
                try {
                    wm.removeView(this)
                }catch (e:Exception){}
                floatIcon = null
                this@DeviceSearchActivity.delay(1000){
                    if (topActivity !is DeviceSearchActivity){
                        toast(getString(R.string.wireless_screendisplay_cannot_launch_from_background))
                    }
                }
            }
            // The view's width is used both for the default right-edge position and for snapping
            // after a drag.
            val width = measuredWidth
            val params = WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT)
            // Replaces the TYPE_TOAST given to the constructor. From Android O onward, app
            // overlays use TYPE_APPLICATION_OVERLAY.
            params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_TOAST
            }
            params.gravity = Gravity.TOP or Gravity.START
            val defaultDisplay = wm.defaultDisplay
            val point = Point()
            // getRealSize includes the system bars, so edge positions are measured against the
            // full physical width.
            defaultDisplay.getRealSize(point)
            val screenWidth = point.x
            val padding = dpToPx(10)
            // A saved position wins. Otherwise the icon sits on the right edge and 300dp from the
            // top; for example, a screen width of 1080, an icon width of 150 and padding of 30
            // give x = 900.
            params.x = DataManager.getInt(FLOAT_POSITION_X,screenWidth - width - padding)
            params.y = DataManager.getInt(FLOAT_POSITION_Y,dpToPx(300))
            // Uses raw screen coordinates because the view moves under the finger, which would
            // shift view-local coordinates.
            this.setOnTouchListener(object :View.OnTouchListener{
                var rawX = 0f
                var rawY = 0f
                var downx = 0f
                var downy = 0f
                var downTime = 0L
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when(event?.action){
                        MotionEvent.ACTION_DOWN->{
                            rawX = event.rawX
                            rawY = event.rawY
                            downx = event.rawX
                            downy = event.rawY
                            downTime = System.currentTimeMillis()
                        }
                        MotionEvent.ACTION_MOVE->{
                            // Only the change since the previous event is added, so the icon keeps
                            // its offset from the finger.
                            val moveX = event.rawX - rawX
                            val moveY = event.rawY - rawY
                            val newX = params.x + moveX
                            val newY =  params.y + moveY
                            params.x = newX.toInt()
                            params.y = newY.toInt()
                            wm.updateViewLayout(this@apply, params)
                            rawX = event.rawX
                            rawY = event.rawY
                        }
                        MotionEvent.ACTION_UP ->{
                            // snap the icon to the nearer screen edge
                            var targetX = params.x
                            // Snaps to the nearer half of the screen. With a width of 1080, x =
                            // 400 goes to the padding value and x = 600 goes to 1080 - 150 - 30 =
                            // 900.
                            targetX = if (targetX < screenWidth/2){
                                padding
                            }else{
                                screenWidth - width - padding
                            }
                            params.x = targetX
                            wm.updateViewLayout(this@apply, params)
                            // The snapped position is saved so the next openFloatWindow puts the
                            // icon back in the same place.
                            DataManager.set(FLOAT_POSITION_X,params.x)
                            DataManager.set(FLOAT_POSITION_Y,params.y)
                            val fx = event.rawX - downx
                            val fy = event.rawY - downy
                            // a short touch with little movement counts as a click
                            if (abs(fx) < 20 && abs(fy) < 20 && System.currentTimeMillis() - downTime < 300){
                                v?.performClick()
                            }
                        }
                    }
                    // Every event is consumed, so a click only fires through the performClick
                    // above.
                    return true
                }

            })
            // Adding the view needs overlay permission; onPause checks it before calling this
            // method.
            wm.addView(this, params)
        }
    }

    open fun initTitle(){
        setStatusBarTextStyleByColor(window,Color.BLACK)
        // Relies on the layout root being the content view's only relevant child, as noted for
        // titledLL.
        titledLL = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TitledLinearLayout
        findViewById<RelativeLayout>(R.id.ll_top).setBackgroundResource(R.drawable.screen_display_bg)
        titledLL.bringTitleToFloat()
        titledLL.backLL.throttleFirstClick {
            onBack()
        }
        titledLL.titleTv.text = getString(R.string.wireless_screendisplay)
        titledLL.titleTv.setTextColor(Color.WHITE)
        titledLL.backTv.setTextColor(Color.WHITE)
        titledLL.backIv.setColorFilter(Color.WHITE)
        titledLL.divider.visibility = View.GONE
        var wifi = findViewById<TextView>(R.id.wifi)
        // Each network change reads the current Wi-Fi info, updates the label and restarts
        // browsing on the UI thread. The call below runs it once for the current network.
        listener = {
            WifiUtil.getWifiInfo(this@DeviceSearchActivity,{}){
                runOnUiThread {
                    wifi.text = getString(R.string.wireless_screendisplay_cur_wifi)+fixSSID(it?.ssid ?: "")
                    manager.browse(1)
                }
            }
        }
        Device.addNetChangeListener(listener)
        listener.invoke(Device.curNetInfo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When this check is true the screen closes before setContentView, so no field is set.
        // That is why onDestroy checks whether listener is initialized.
        if (activityBehindTop(1) is DeviceSearchActivity){
            finish()
            return
        }
        setContentView(getLayout())
        findViewById<TextView>(R.id.help).apply {
            setTextColor(this@DeviceSearchActivity.resources.getColor(R.color.theme_bgc))
        }.throttleFirstClick {
            if (isPad(this)){
                startActivity(Intent(this,PadHelpActivity::class.java))
                overridePendingTransition(0,0)
            }else{
                startActivity(Intent(this,HelpActivity::class.java))
            }
        }
        recycler = findViewById(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = Adapter()
        // The app id and secret are read from manifest meta-data under the LEBO_ID and LEBO_SECRET
        // keys.
        val setting = LelinkSetting.LelinkSettingBuilder(
        getMetaValue(this,LEBO_ID),getMetaValue(this,LEBO_SECRET)).build()
        manager = LelinkServiceManager.getInstance(applicationContext)
        manager.lelinkSetting = setting
        manager.setOption(65541,false)
        // Each browse callback replaces the whole list. Any type other than 1 leaves the list
        // empty. The list is rewritten on the UI thread, so the adapter never reads it mid-update.
        manager.setOnBrowseListener { type, services ->
            runOnUiThread {
                connects.clear()
                if (type == 1){
                    connects.addAll(services)
                }
                notifyUIChange()
                connectChangeAction?.invoke()
            }
        }

        initTitle()
        // connects is shared, so results from an earlier instance show at once, before the first
        // browse callback.
        if (!connects.isEmpty()) {
            notifyUIChange()
        }
        // One player is shared across instances while its soft reference holds. It is built on the
        // application context so it does not keep this activity alive.
        if (player == null || player?.get() == null){
            player = SoftReference(LelinkPlayer(applicationContext))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::listener.isInitialized) {
            Device.removeNetChangeListener(listener)
        }
    }

    /**
     * Reads the shared connects list directly, so every change must be followed by a notify call
     * on the UI thread.
     */
    inner class Adapter:RecyclerView.Adapter<Holder>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_list,parent,false))
        }

        override fun getItemCount(): Int {
            return connects.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val info = connects[position]
            var isInstalled = false
            // The flag is set if any entry in browserInfos matches either value. It decides the
            // label suffix, the text colour and whether a tap starts a link.
            for ((_, value) in info.browserInfos) {
                if (value.e() == 1 || value.e() == 5) {
                    isInstalled = true
                }
            }
            holder.name.text = info.name + if (isInstalled) "" else "(" + getString(R.string.un_install_hint) + ")"
            holder.name.setTextColor(resources.getColor(if (isInstalled) R.color.main_fc else R.color.sup_fc1))
            holder.ip.text = info.ip
            // The status label shows for a connected device that has any plays entry. Its text
            // follows the loading, start or stopping state.
            holder.displaying.visibility = if (info.isConnect && plays.get(info) != null) View.VISIBLE  else View.GONE
            if (plays.get(info) == PLAY_STATE_START){
                holder.displaying.text = " (${holder.itemView.context.getString(R.string.wireless_screendisplay_displaying)}) "
            }else if (plays.get(info) == PLAY_START_STOPPING){
                holder.displaying.text = " ${getString(R.string.wireless_screendisplay_disConnecting)} "
            }
            else if (plays.get(info) == PLAY_START_LOADING){
                holder.displaying.text = " ${getString(R.string.wireless_screendisplay_connecting)} "
            }
            // Cancel appears only while a device is actively mirroring, and it asks for
            // confirmation before calling stopLink.
            holder.cancelDisplay.visibility = if (info.isConnect && plays.get(info) == PLAY_STATE_START) View.VISIBLE  else View.GONE
            holder.cancelDisplay.throttleFirstClick {
                DisplayDialog(this@DeviceSearchActivity)
                    .setMessage( getString(R.string.wireless_screendisplay_cancel_hint))
                    .setPositive( getString(R.string.wireless_screendisplay_sure)){_,_-> stopLink(info)}
                    .setNegative(getString(R.string.wireless_screendisplay_cancel)){_,_ ->}
                    .show()
            }
            // Hides the divider on the last row.
            holder.divider.visibility = if (position >= connects.size -1) View.GONE else View.VISIBLE
            holder.itemView.throttleFirstClick {
                if (isInstalled){
                    tryStartLink(info)
                }
            }
        }
    }
    /**
     * Holds the tapped device across the screen-capture permission round trip so onActivityResult
     * knows what to connect.
     */
    private var curInfo:LelinkServiceInfo?=null
    @Suppress("DEPRECATION")
    private fun tryStartLink(info: LelinkServiceInfo){
        val mpm = getSystemService(MEDIA_PROJECTION_SERVICE)
        if (mpm is MediaProjectionManager){
            val intent =mpm.createScreenCaptureIntent()
            packageManager.resolveActivity(intent,PackageManager.MATCH_DEFAULT_ONLY)?.let {
                curInfo = info
                startActivityForResult(intent,PERMISSION_CODE)
            } ?: startLink(info)
        }else{
            startLink(info)
        }
    }



    /**
     * Synchronized on this activity instance. A device that is already playing is left alone. A
     * connected device that is not playing is stopped and disconnected first. The player's first
     * existing connection is then stopped, fresh listeners that capture info are installed, and
     * connect is called.
     */
    @Synchronized
    private fun startLink(info: LelinkServiceInfo){
        if (info.isConnect) {
            if (plays[info] == PLAY_STATE_START) {
                return
            } else {
                player?.get()?.stop()
                player?.get()?.disConnect(info)
            }
        }
        val connectSize = player?.get()?.connectLelinkServiceInfos?.size ?: 0
        if (connectSize >0){
            player?.get()?.connectLelinkServiceInfos?.get(0)?.let {
                stopLink(it)
            }
        }
        // Builds the mirroring source on the UI thread for the requested info, not for the
        // callback's serviceInfo, then starts playback.
        player?.get()?.setConnectListener(object :IConnectListener{
            override fun onConnect(serviceInfo: LelinkServiceInfo?, what: Int) {
                logD { "onConnect" }
                runOnUiThread {
                    val playerInfo = LelinkPlayerInfo()
                    playerInfo.type = 2
                    playerInfo.activity = this@DeviceSearchActivity
                    playerInfo.setOption(65542, null)
                    playerInfo.lelinkServiceInfo = info
                    playerInfo.isMirrorAudioEnable = false
                    playerInfo.setResolutionLevel(1)
                    playerInfo.setBitRateLevel(4)
                    player?.get()?.setDataSource(playerInfo)
                    player?.get()?.start()
                }
            }

            // Once the player has no connections left, the overlay icon is taken off screen, and
            // the list is redrawn.
            override fun onDisconnect(serviceInfo: LelinkServiceInfo?, what: Int, extra: Int) {
                logD { "onDisconnect" }
                runOnUiThread {
                    if (player?.get()?.connectLelinkServiceInfos?.size == 0){
                        floatIcon?.get()?.apply {
                            try{
                                (applicationContext.getSystemService(Service.WINDOW_SERVICE) as WindowManager).removeView(this)
                            }catch (e:Exception){
                            }
                        }
                    }
                    recycler.adapter?.notifyDataSetChanged()
                }
            }
        })
        player?.get()?.setPlayerListener(object :ILelinkPlayerListener{
            override fun onCompletion() {
                logD { "onCompletion" }
            }

            // An error goes through stopLink, so the row shows the stopping state until onStop
            // clears it.
            override fun onError(what: Int, extra: Int) {
                logD { "onError"+extra+" "+what }
                stopLink(info)
            }

            override fun onInfo(what: Int, extra: Int) {
            }

            override fun onLoading() {
                logD { "onLoading" }
                runOnUiThread {
                    plays[info] = PLAY_START_LOADING
                    connectChangeAction?.invoke()
                    recycler.adapter?.notifyDataSetChanged()
                }
            }

            override fun onPause() {
                logD { "onPause" }
            }

            override fun onPositionUpdate(duration: Long, position: Long) {
            }

            override fun onSeekComplete(position: Int) {
                logD { "onSeekComplete" }
            }


            // Marks the device as mirroring, and turns off swiping under the same permission and
            // opt-out condition as onResume.
            override fun onStart() {
                logD { "onStart" }
                runOnUiThread {
                    plays[info] = PLAY_STATE_START
                    connectChangeAction?.invoke()
                    recycler.adapter?.notifyDataSetChanged()
                    if (!PermissionUtils.checkFloatWindowPermission() && !DataManager.getBoolean(NO_MORE_FLOAT,false)){
                        slidePaneInterface?.setTouchAble(false)
                    }
                }
            }

            // Removing the entry returns the row to idle and hides its status label.
            override fun onStop() {
                logD { "onStop" }
                runOnUiThread {
                    plays.remove(info)
                    connectChangeAction?.invoke()
                    recycler.adapter?.notifyDataSetChanged()
                }
            }

            override fun onVolumeChanged(volume: Float) {
            }

        })
        player?.get()?.connect(info)
    }

    /**
     * Stopping is shown at once. The player's onStop callback later removes the entry.
     */
    @Synchronized
    private fun stopLink(info:LelinkServiceInfo){
        player?.get()?.stop()
        player?.get()?.disConnect(info)
        runOnUiThread {
            plays[info] = PLAY_START_STOPPING
            connectChangeAction?.invoke()
            recycler.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Hides the searching hint in both branches. With devices, the title switches to the device
     * list and the suggestions are hidden. With none, the search title, the colour from
     * getSearchColor and the suggestions are shown.
     */
    private fun notifyUIChange(){
        runOnUiThread {
            findViewById<View>(R.id.ll_search_hint).visibility = View.GONE
            findViewById<View>(R.id.ll_not_fount).visibility = View.VISIBLE
            if (connects.isNotEmpty()) {
                findViewById<TextView>(R.id.title).text =getString(R.string.wireless_screendisplay_devices)
                findViewById<TextView>(R.id.title).setBackgroundColor(resources.getColor(R.color.white_bg))
                findViewById<TextView>(R.id.ll_not_fount_text).text = getString(R.string.wireless_screendisplay_no_result_hint)
                findViewById<View>(R.id.ll_not_fount_suggest).visibility = View.GONE
            }else{
                findViewById<TextView>(R.id.title).text = getString(R.string.wireless_screendisplay_search)
                findViewById<TextView>(R.id.title).setBackgroundColor(getSearchColor())
                findViewById<TextView>(R.id.ll_not_fount_text).text = getString(R.string.wireless_screendisplay_no_result_hint_when_search)
                findViewById<View>(R.id.ll_not_fount_suggest).visibility = View.VISIBLE
            }
            recycler.adapter?.notifyDataSetChanged()
        }
    }
    /**
     * A cancelled capture request does nothing. On success the result intent is stored in the
     * shared resultIntent before connecting to curInfo.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PERMISSION_CODE){
            if (resultCode == Activity.RESULT_OK){
                resultIntent = data
                curInfo?.let { startLink(it) }
            }
        }
    }

    /**
     * Caches the row's subviews so binding does not look them up again for each row.
     */
    class Holder(itemView:View):RecyclerView.ViewHolder(itemView){
        val name: TextView = itemView.findViewById(R.id.name)
        val ip: TextView = itemView.findViewById(R.id.ip)
        val displaying: TextView = itemView.findViewById(R.id.displaying)
        val cancelDisplay: TextView = itemView.findViewById(R.id.cancel_display)
        val divider: View = itemView.findViewById(R.id.divider)
    }

    /**
     * State shared by every instance: the found devices, play states, the player, the overlay icon
     * and the last capture result.
     */
    companion object{
        @JvmField
        var resultIntent:Intent?=null
        val connects = CopyOnWriteArrayList<LelinkServiceInfo>()
        /**
         * Values are the three PLAY_ constants; a missing key means the device is idle. Keys are
         * the device infos from the browse results.
         */
        val plays =HashMap<LelinkServiceInfo,String>()
        /**
         * Every use goes through get() with null-safe calls, because the garbage collector may
         * clear the referent.
         */
        var player:SoftReference<LelinkPlayer>?=null
        var floatIcon:SoftReference<View>?=null
        /**
         * DataManager keys that hold the overlay icon's last snapped position.
         */
        private const val FLOAT_POSITION_X = "displayFloatPositionX"
        private const val FLOAT_POSITION_Y = "displayFloatPositionY"
        /**
         * Request code that onActivityResult matches to the screen-capture request.
         */
        private const val PERMISSION_CODE = 1324
        const val PLAY_START_LOADING = "loading"
        const val PLAY_STATE_START = "start"
        const val PLAY_START_STOPPING = "stopping"
        private const val LEBO_ID = "lebo_appid"
        private const val LEBO_SECRET = "lebo_appsecret"
        private const val NO_MORE_FLOAT = "isNoMoreFloat"
    }

}
