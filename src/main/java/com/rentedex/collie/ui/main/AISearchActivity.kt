/*
 * Hosts a web chat page in a bottom sheet whose height the user can drag, with a native input bar
 * below it. onCreate reads the intent extras, sets up the input view, and loads either the passed
 * url or the base-url page. It also wires the drag bar, keyboard detection and header buttons. The
 * page and input view talk back through public methods such as registerInputCallback,
 * setInputState, autoPlay and displayInput, most of which move to the main thread first. Sheet
 * height lives in the chatContainer layout params and is shared by the drag handlers, the keyboard
 * listener and isExpanded.
 */
package com.rentedex.collie.ui.main

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.gson.Gson
import com.rentedex.collie.R
import com.rentedex.collie.bean.QuickCommandBean
import com.rentedex.collie.databinding.ActivityAiSearchBinding
import com.rentedex.collie.ui.BaseAudioDBActivity
import com.rentedex.collie.util.DPUtil
import com.rentedex.comi.http.url.UrlConfigManager
import com.rentedex.comi.jsbridge.SystemWebView
import com.rentedex.comi.jsbridge.WebDataEmitter
import com.rentedex.comi.jsbridge.plugin.core.JSBridge
import com.rentedex.model.network.AIBean

class AISearchActivity : BaseAudioDBActivity<ActivityAiSearchBinding>() {

    /**
     * Read from the extra of the same name, defaulting to 1; onResume focuses the text field only
     * when it is 1, and startAudioInput sets the input view to 0.
     */
    private var inputType = 0

    private var fileData = ""
    private var assistData = ""
    /**
     * Sent to the page as a quickOptClickItem event one second after registerInputCallback runs,
     * and only when non-empty.
     */
    private var quickCommand = ""

    private var title = ""
    private var extraInfo: Uri? = null
    private var assistBean: AIBean?= null
    /**
     * Flipped by both auto-play buttons and overwritten by autoPlay; the new value goes to the
     * page as {"autoPlay":true} or {"autoPlay":false}.
     */
    private var isAutoPlay:Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inputType = intent.getIntExtra("inputType", 1)
        fileData = intent.getStringExtra("fileData") ?: ""
        assistData = intent.getStringExtra("assistData") ?: ""
        quickCommand = intent.getStringExtra("quickOptClickItem") ?: ""
        title = intent.getStringExtra("title") ?: ""
        // Only a non-empty uri string becomes extraInfo, which then opens the input view's file
        // layout.
        var fileUri = intent.getStringExtra("fileUri")
        if (!fileUri.isNullOrEmpty()){
            extraInfo = Uri.parse(fileUri)
        }
        val rootView = window.decorView.rootView
        // Pads the root by the system bar insets and returns the insets unchanged, so they keep
        // propagating to child views.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            mBinding.aiSearchRoot.setPadding(0, systemBars.top, 0, systemBars.bottom)
            insets
        }
        mBinding.aiSearchBack.setOnClickListener {
            finish()
        }


        if (!title.isBlank()) {
            mBinding.aiSearchTitle.text = title
        } else {
            mBinding.aiSearchTitle.text = "超级秘书"
        }

        mBinding.aiSearchInput.setActivityCallBack(this)
        if (extraInfo != null) {
            mBinding.aiSearchInput.showHideFileLayout(true, extraInfo)
        }
        if (fileData != "") {
            mBinding.aiSearchInput.setFileData(fileData)
        }
        mBinding.aiSearchInput.hideFunctionList()
        mBinding.aiSearchRoot.setOnClickListener { finish() }
        // 显示助理信息
        if (assistData != "") {
            assistBean = Gson().fromJson(assistData, AIBean::class.java)
        }
        if (assistBean != null){
            mBinding.aiSearchInput.displayAssistInfo(assistBean)
        }
        try {
            // Deferred through the view's message queue, so the input type is applied after
            // onCreate has returned.
            mBinding.aiSearchInput.post {
                mBinding.aiSearchInput.setInputType(inputType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val layoutParams = mBinding.chatContainer.layoutParams
        // The sheet starts at 80% of the display height, e.g. 1600 px on a 2000 px screen;
        // restoreOriginalHeight returns to this size and handleGestureFinish compares against it.
        originalHeight = (resources.displayMetrics.heightPixels * 0.8).toInt()
        layoutParams.height = originalHeight
        lastHeight = originalHeight
        mBinding.chatContainer.layoutParams = layoutParams
        // lastY tracks the previous move for step-by-step resizing, while startY keeps the press
        // point so ACTION_UP can judge the whole drag; returning true consumes every event on the
        // bar.
        mBinding.dragBar.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastY = event.rawY
                    startY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    val deltaY = event.rawY - lastY
                    adjustParentHeight(deltaY)
                    lastY = event.rawY
                }
                MotionEvent.ACTION_UP -> {
                    val endY = event.rawY
                    handleGestureFinish(endY - startY)
                }
            }
            true
        }

        // A url extra replaces the default ai-search page under the configured base url.
        val url = intent.getStringExtra("url")
        if (url!=null){
            mBinding.aiSearchWeb.loadUrl(url)
        }else{
            mBinding.aiSearchWeb.loadUrl(UrlConfigManager.getBaseUrl() + "/comi/pages/ai-search/index.html")
        }
        mBinding.aiSearchWeb.initBridge(this)
        mBinding.aiSearchWeb.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }
        }
        // Hides the keyboard on any touch but returns false, so the WebView still receives the
        // touch.
        mBinding.aiSearchWeb.setOnTouchListener { _, _ ->
            mBinding.aiSearchInput.hideSoftInput()
            false
        }

        // Infers the keyboard from the gap between the root height and the visible frame, e.g.
        // 2000 - 1200 = 800 px; recordHeightDiff makes the block run only when that gap changes.
        mBinding.aiSearchInput.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            //获取当前界面可视部分
            mBinding.aiSearchInput.getWindowVisibleDisplayFrame(r)
            //获取屏幕的高度，使用PX单位
            val screenHeight =
                mBinding.aiSearchInput.rootView.height
            //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
            val heightDifference = screenHeight - (r.bottom - r.top)
            if (recordHeightDiff != heightDifference) {
                // Gaps over 320 px count as an open keyboard; the input bar is padded by the gap
                // minus 100 only while its text field has focus.
                if (heightDifference > 320) {
                    lastHeight = mBinding.chatContainer.height
                    val layoutParams =
                        mBinding.chatContainer.layoutParams
                    if (mBinding.aiSearchInput.editText.hasFocus()) {
                        mBinding.aiSearchInput
                            .setPadding(0, 0, 0, heightDifference - 100)
                        mBinding.aiSearchInput.setExtraWebMargin(heightDifference - 100)
                    }
                    // While typing, a sheet that is not full screen is reset to 80% of the
                    // display; a full-screen sheet is left alone.
                    if (!isExpanded) layoutParams.height =
                        (resources.displayMetrics.heightPixels * 0.8).toInt()
                    mBinding.aiSearchInput.setWebMargin()
                } else {
                    //键盘收起
                    val layoutParams =
                        mBinding.chatContainer.layoutParams
                    // When the keyboard closes, a full-screen sheet goes back to match-parent
                    // (-1); otherwise it returns to the height saved when the keyboard opened.
                    if(isExpanded)
                        layoutParams.height = -1
                    else
                        layoutParams.height = lastHeight
                    mBinding.chatContainer.layoutParams = layoutParams
                    mBinding.aiSearchInput.setPadding(0, 0, 0, 0)
                    mBinding.aiSearchInput.setExtraWebMargin(0)
                    mBinding.aiSearchInput.setWebMargin()
                }
                recordHeightDiff = heightDifference
            }
        }

        // The listener answers true only for the stopAnswer action and false for any other action.
        mBinding.aiSearchInput.setManualActionListener {
            if (it == "stopAnswer") {
                true
            } else {
                false
            }
        }

        mBinding.autoPlayAudio.setOnClickListener {
            isAutoPlay = !isAutoPlay
            autoPlay(isAutoPlay)
            jsEvent("autoPlaySwitch", "{\"autoPlay\":$isAutoPlay}")
        }
        mBinding.autoPlayAudioHalf.setOnClickListener {
            isAutoPlay = !isAutoPlay
            autoPlay(isAutoPlay)
            jsEvent("autoPlaySwitch", "{\"autoPlay\":$isAutoPlay}")
        }
        // Both new-conversation buttons tell the page to start over, then close voice input and
        // clear the input view.
        mBinding.newConversationHalf.setOnClickListener {
            jsEvent("newConversation", "")
            mBinding.aiSearchInput.closeAudioInput()
            mBinding.aiSearchInput.clearInputInfo(true)
        }

        mBinding.newConversation.setOnClickListener {
            jsEvent("newConversation", "")
            mBinding.aiSearchInput.closeAudioInput()
            mBinding.aiSearchInput.clearInputInfo(true)
        }
    }
    private var lastY = 0f
    private var startY = 0f
    private var isExpanded = false // 全屏状态标记
    private var lastHeight = 0
    /**
     * Last keyboard gap seen by the layout listener; it starts at 0, so a first pass with no
     * keyboard changes nothing.
     */
    private var recordHeightDiff = 0

    /**
     * Moving the finger down gives a positive delta and shrinks the sheet, so a 1600 px sheet
     * dragged down 50 px becomes 1550 px.
     */
    private fun adjustParentHeight(deltaY: Float) {
        var y = deltaY
        Log.e("+++++", "deltaY:$y")
        val layoutParams = mBinding.chatContainer.layoutParams
        var newHeight = (layoutParams.height - y).toInt()
        layoutParams.height = newHeight
        mBinding.chatContainer.layoutParams = layoutParams
    }

    private var originalHeight = 0
    /**
     * Decides from the net drag distance. A downward drag over 10 px closes the page only if the
     * sheet is under 30% of the display (under 600 px of 2000); otherwise the sheet stays where it
     * was dropped. Any other drag expands the sheet when it is taller than both originalHeight and
     * 80% of the display, and snaps it back to originalHeight otherwise.
     */
    private fun handleGestureFinish(deltaY: Float) {
        val currentHeight = mBinding.chatContainer.height
        val screenHeight = resources.displayMetrics.heightPixels
        Log.e("+++++", "currentHeight:$currentHeight")

        if (deltaY > 10) { // 显著下滑
            if (currentHeight < screenHeight * 0.3) { // 低于30%
                finish() // 关闭页面
            }
        } else {
            // 上滑或微小拖动
            if (currentHeight > originalHeight && currentHeight > screenHeight * 0.8) { // 拖动超过阈值
                expandToFullScreen() // 上滑全屏
            } else {
                restoreOriginalHeight() // 复原
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (inputType == 1){
            mBinding.aiSearchInput.editText.requestFocus()
        }
    }

    /**
     * Sets match-parent height and swaps the drag bar for the full-screen view. It drops the sheet
     * background in favour of the root's webview_bg colour and sets isExpanded, which nothing in
     * this class sets back to false.
     */
    private fun expandToFullScreen() {
        // 设置高度为全屏
        val layoutParams = mBinding.chatContainer.layoutParams
        layoutParams.height = -1
        mBinding.chatContainer.layoutParams = layoutParams
        mBinding.dragBar.visibility = View.GONE
        mBinding.aiSearchFullScreen.visibility = View.VISIBLE
        // 解除背景
        mBinding.chatContainer.background = null
        mBinding.aiSearchRoot.setBackgroundColor(getColor(R.color.webview_bg))
        isExpanded = true
    }
    /**
     * Resets only the height; the background and drag bar are left as they are.
     */
    private fun restoreOriginalHeight() {
        val layoutParams = mBinding.chatContainer.layoutParams
        layoutParams.height = originalHeight
        mBinding.chatContainer.layoutParams = layoutParams
    }


    fun resumeInput() {
        Handler(Looper.getMainLooper()).post { mBinding.aiSearchInput.resumeInput(false) }
    }

    fun displayInput() {
        runOnUiThread { mBinding.aiSearchInput.disableInput() }
    }

    /**
     * Stores the page's callback at once. After a one-second delay on the main looper, it
     * refreshes the web margin and sends the intent's quick command to the page if there is one.
     */
    fun registerInputCallback(callback: JSBridge.CallbackContext?) {
        mBinding.aiSearchInput.setInputCallback(callback)
        Handler(Looper.getMainLooper()).postDelayed({
            mBinding.aiSearchInput.setWebMargin()
        if (quickCommand.length>0){
            mBinding.aiSearchWeb.jsEvent("quickOptClickItem",quickCommand)
        }
        }, 1000)
    }

    fun getWindowMarginBottom(): Int {
        return mBinding.aiSearchInput.bottomMargin
    }

    /**
     * Scrolls the first scroll-content element in the page by distance, passed through
     * DPUtil.px2dp and truncated to an int.
     */
    fun webScroll(distance: Int) {
        mBinding.aiSearchWeb.post {
            mBinding.aiSearchWeb.evaluateJavascript(
                String.format(
                    "document.getElementsByClassName(\"scroll-content\")[0].scrollBy(0,%d);",
                    DPUtil.px2dp(distance).toInt()
                ), null
            )
        }
    }

    fun setInputState(state: String) {
        runOnUiThread {
            mBinding.aiSearchInput.updateInputState(state)
        }
    }

    fun jsEvent(event: String, params: String) {
        mBinding.aiSearchWeb.jsEvent(event, params)
    }
    fun jsEvent(event: String, params: String, callback: ((Any?) -> Unit)?) {
        mBinding.aiSearchWeb.jsEvent(event, params, callback)
    }

    /**
     * Starts recognition through initAsr and switches the input view to type 0.
     */
    override fun startAudioInput() {
        initAsr()
        mBinding.aiSearchInput.setInputType(0)
    }

    /**
     * Registers the WebView with WebDataEmitter under the given uuid, then closes voice input.
     */
    fun registerWebView(uuid: String) {
        WebDataEmitter.registerWebView(uuid, mBinding.aiSearchWeb)
        mBinding.aiSearchInput.closeAudioInput()
    }

    override fun onDestroy() {
        super.onDestroy()
        mBinding.aiSearchInput.stopRepeatingTask()
    }

    /**
     * Shows or hides the input bar and drag bar together, and uses round_web_bg_16 when shown and
     * round_web_bg_0 when hidden.
     */
    fun displayInput(isDisplay:Boolean){
        runOnUiThread {
            mBinding.aiSearchInput.visibility = if (isDisplay) View.VISIBLE else View.GONE
            mBinding.dragBar.visibility = if (isDisplay) View.VISIBLE else View.GONE
            mBinding.chatContainer.background = getDrawable(
                if (isDisplay) R.drawable.round_web_bg_16 else R.drawable.round_web_bg_0
            )
        }
    }
    /**
     * Both audio buttons are made visible and given the same code point and colour; the half
     * button's inverted condition picks the same character as the main one.
     */
    fun autoPlay(isAuto:Boolean){
        isAutoPlay = isAuto
        runOnUiThread {
            mBinding.autoPlayAudio.visibility = View.VISIBLE
            mBinding.autoPlayAudioHalf.visibility = View.VISIBLE
            mBinding.autoPlayAudio.text = String(Character.toChars(if(isAuto) 0xE62F else 0xE62E))
            mBinding.autoPlayAudioHalf.text = String(Character.toChars(if(!isAuto) 0xE62E else 0xE62F))
            mBinding.autoPlayAudio.setTextColor(resources.getColor(if(isAutoPlay) R.color.text_blue else R.color.black))
            mBinding.autoPlayAudioHalf.setTextColor(resources.getColor(if(isAutoPlay) R.color.text_blue else R.color.black))
        }

    }
    fun initInput(){
      runOnUiThread {
          mBinding.aiSearchInput.closeAudioInput()
      }
    }

    override fun closeAudioInput() {
        super.closeAudioInput()
        mBinding.aiSearchInput.closeAudioInput()
    }

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 10001 is handled. The returned JSON is decoded into a QuickCommandBean,
        // given the input view's assist bean when one is set, re-serialized, and sent to the page
        // as quickOptClickItem.
        if (resultCode == 10001) {
            val result = data?.getStringExtra("result_data_key")
            if (!TextUtils.isEmpty(result)) {
                val quickBean = Gson().fromJson(result, QuickCommandBean::class.java)
                if (mBinding.aiSearchInput.assistBean != null){
                    quickBean.assist = mBinding.aiSearchInput.assistBean
                }
                val quickStr = Gson().toJson(quickBean)
                mBinding.aiSearchWeb.jsEvent("quickOptClickItem",quickStr, null)
            }
        }
    }
}
