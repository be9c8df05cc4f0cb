/*
 * Hosts a bridged web page above an input bar (btbInput) and carries events between them. onCreate
 * reads the intent extras "url", "screenOrientation", "webviewBg" and "webviewBgRgb" to set
 * orientation, backgrounds and the first page. Public methods such as resumeInput, setInputState,
 * displayInput and registerInputCallback let other code drive the bar, and several of them post
 * their work to the main thread. Lifecycle hooks tell the page about pauses through jsEvent,
 * listen for the local "GOS" broadcast only between onStart and onStop, and release the bar's
 * repeating task and the WebView in onDestroy.
 */
package com.rentedex.collie.ui.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.window.OnBackInvokedDispatcher
import androidx.core.graphics.Insets
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.rentedex.collie.R
import com.rentedex.collie.databinding.InputActivityWebBinding
import com.rentedex.collie.ui.BaseAudioDBActivity
import com.rentedex.collie.util.PermissionUtil
import com.rentedex.collie.util.SPUtil
import com.rentedex.collie.util.SystemUtil
import com.rentedex.comi.common.AndroidBug5497Workaround
import com.rentedex.comi.jsbridge.SystemWebView
import com.rentedex.comi.jsbridge.WebDataEmitter
import com.rentedex.comi.jsbridge.plugin.core.JSBridge

class InputWebActivity : BaseAudioDBActivity<InputActivityWebBinding>(){
    /**
     * Never reassigned in this class, so the page loads whenever "url" is non-null.
     */
    private var loadUrl:Boolean=true
    /**
     * Each local "GOS" broadcast calls openCloseGos(true), and onResume calls it with false.
     */
    private val gosReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            getMBinding().btbInput.openCloseGos(true)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidBug5497Workaround.assistActivity(this)
        val url = intent.getStringExtra("url")
        val screenOrientation = intent.getStringExtra("screenOrientation")
        // Only "landscape" and "portrait" change the orientation. Null or any other value keeps
        // whatever orientation was already requested.
        if("landscape"==screenOrientation){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }else if("portrait"==screenOrientation){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        val webWebview = getMBinding().webWebview
        // The bridge is set up before loadUrl further down, so it is in place when the first page
        // starts loading.
        webWebview.initBridge(this)
        webWebview.webChromeClient=object : WebChromeClient(){
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }
        }
        // Any touch on the page resumes the input bar. Returning false leaves the touch to the
        // WebView, so scrolling and clicks still work.
        webWebview.setOnTouchListener { v, event ->
            getMBinding().btbInput.resumeInput()
            false
        }
        val webviewBg = intent.getStringExtra("webviewBg")
        if("webviewDark"==webviewBg){
            getMBinding().webWebview.setBackgroundResource(R.drawable.webview_bg_dark)
        }else if("webviewLight"==webviewBg){
            getMBinding().webWebview.setBackgroundResource(R.drawable.webview_bg_light)
        }
        val webviewBgRgb = intent.getStringExtra("webviewBgRgb")
        if(!TextUtils.isEmpty(webviewBgRgb)){
            // Passing -1 applies only the color, so any background chosen from "webviewBg" above
            // stays. A colour that Color.parseColor does not accept keeps the layout's.
            try {
                setMainBg(-1,webviewBgRgb.toString())
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
        getMBinding().btbInput.setActivityCallBack(this)
        getMBinding().btbInput.isShowAssistButton(false)
        if(url!=null){
            if(loadUrl){
                getMBinding().webWebview.loadUrl(url)
            }
        }
        // Reads the stored "isGuestMode" flag, and a key that was never written counts as false.
        getMBinding().btbInput.showGuestMode(SPUtil(this).getValue("isGuestMode",false))
        SystemUtil.setBottomMarginForNavigation(getMBinding().btbInput,2)
        SystemUtil.setBottomMarginForNavigation(getMBinding().webWebview,2)
    }


    /**
     * Posting to the main Looper means resumeInput(false) runs on the UI thread even when this is
     * called from another thread.
     */
    fun resumeInput(){
        Handler(Looper.getMainLooper()).post {
            getMBinding().btbInput.resumeInput(false)
        }
    }

    /**
     * Runs disableInput on the UI thread. The Boolean overload below changes visibility instead.
     */
    fun displayInput(){
        runOnUiThread {
            getMBinding().btbInput.disableInput()
        }
    }

    override fun onResume() {
        super.onResume()
        getMBinding().btbInput.openCloseGos(false)
    }

    override fun onPause() {
            // Sent before super.onPause, with an empty param and no callback.
            getMBinding().webWebview.jsEvent("appResignActive","",null)
        super.onPause()
    }

    override fun onDestroy() {
        // The bar's repeating task is stopped before the WebView is destroyed.
        super.onDestroy()
        getMBinding().btbInput.stopRepeatingTask()
        getMBinding().webWebview.destroy()
    }

    /**
     * Each call sets a fade in and out transition and then returns the dispatcher unchanged.
     */
    override fun getOnBackInvokedDispatcher(): OnBackInvokedDispatcher {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        return super.getOnBackInvokedDispatcher()
    }

    fun jsEvent(event: String, param: String, callback: ((Any?) -> Unit)?){
        getMBinding().webWebview.jsEvent(event, param, callback)
    }

    /**
     * Only resultCode matters here, and requestCode is ignored. For 10001, a non-empty
     * "result_data_key" goes to "quickOptClickItem" as is. For 10002, it is wrapped as
     * {"sessionId":"abc"} for "onCallEnded". The bar's input info is cleared even when no session
     * id arrives.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode==10001){
            val msg = data?.getStringExtra("result_data_key")
            if(msg!=null && !TextUtils.isEmpty(msg)){
                getMBinding().webWebview.jsEvent("quickOptClickItem", msg, null)
            }
        }else if(resultCode==10002){
            val sessionId = data?.getStringExtra("result_data_key")
            if(sessionId!=null && !TextUtils.isEmpty(sessionId)){
                val mutableMapOf = mutableMapOf<String,String>()
                mutableMapOf["sessionId"] = sessionId
                getMBinding().webWebview.jsEvent("onCallEnded", Gson().toJson(mutableMapOf), null)
            }
            getMBinding().btbInput.clearInputInfo(true)
        }
    }

    /**
     * true sets VISIBLE and false sets GONE, so a hidden bar takes no layout space.
     */
    fun displayInput(visible:Boolean){
        Handler(Looper.getMainLooper()).post {
            if(visible){
                getMBinding().btbInput.visibility = View.VISIBLE
            }else{
                getMBinding().btbInput.visibility = View.GONE
            }
        }
    }

    /**
     * A drawableId of -1 skips the WebView drawable, and an empty rgb skips the colour. "#FF0000"
     * paints inputLayoutMain red. Color.parseColor throws IllegalArgumentException for a string
     * like "red#", so callers other than onCreate must handle it.
     */
    fun setMainBg(drawableId: Int,rgb:String){
        if(-1!=drawableId){
            getMBinding().webWebview.setBackgroundResource(drawableId)
        }
        if(!TextUtils.isEmpty(rgb)){
            getMBinding().inputLayoutMain.setBackgroundColor(Color.parseColor(rgb))
        }
    }

    fun getWindowMarginBottom(): Int {
        return getMBinding().btbInput.getBottomMargin()
    }

    /**
     * In landscape only the left and right insets become padding, and top and bottom are set to 0.
     * Other orientations leave the padding untouched.
     */
    override fun onSystemUIChanged(systemUi: Insets) {
        super.onSystemUIChanged(systemUi)
        if(resources.configuration.orientation==Configuration.ORIENTATION_LANDSCAPE){
            getMBinding().inputLayoutMain.setPadding(systemUi.left,0,systemUi.right,0)
        }
    }

    fun registerInputCallback(callback: JSBridge.CallbackContext?){
        getMBinding().btbInput.setInputCallback(callback)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Both callbacks are empty, so any handling of the result happens inside PermissionUtil.
        PermissionUtil.onRequestPermissionsResult(this,requestCode, permissions, grantResults,object : PermissionUtil.PermissionResultCallback {
            override fun onPermissionsGranted(grantedPermissions: List<String>) {

            }

            override fun onPermissionsDenied(deniedPermissions: List<String>) {

            }
        })
    }
    fun enableAnimation(enable:Boolean){
        getMBinding().btbInput.setShowVoiceAnimation(enable)
    }

    /**
     * Registers this WebView with WebDataEmitter under uuid, then closes audio input on the bar.
     */
    fun registerWebView(uuid:String){
        WebDataEmitter.registerWebView(uuid ,getMBinding().webWebview)
        getMBinding().btbInput.closeAudioInput()
    }

    fun setInputState(state:String){
        runOnUiThread {
            getMBinding().btbInput.updateInputState(state)
        }
    }

    override fun startAudioInput() {
        // Delegates to the bar with input type 0.
        getMBinding().btbInput.setInputType(0)
    }

    override fun onStart() {
        super.onStart()
        val filter = IntentFilter()
        filter.addAction("GOS")
        // Paired with unregisterReceiver in onStop, so "GOS" broadcasts sent while the activity is
        // stopped are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(gosReceiver,filter)
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gosReceiver)
    }

    /**
     * Closes audio input on the UI thread, the same bar call that registerWebView makes.
     */
    fun initInput(){
        runOnUiThread {
            getMBinding().btbInput.closeAudioInput()
        }
    }

    override fun closeAudioInput() {
        // The base class handles closing first, and then the bar closes its own audio input.
        super.closeAudioInput()
        getMBinding().btbInput.closeAudioInput()
    }
}
