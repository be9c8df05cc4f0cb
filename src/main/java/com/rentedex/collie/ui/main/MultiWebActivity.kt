/*
 * Builds a pager of MultiWebFragment pages from the JSON extra "webData", one page per entry in
 * its webPages list, and lets a button flip between the first two pages while restyling the
 * background and top image. The first fragment in fragmentList receives every script event,
 * input-state, margin and audio-input call, so those calls need at least one page. Several public
 * methods hand their work to runOnUiThread or a main-looper Handler before touching views or
 * fragments. A layout listener measures the gap between the root height and the visible frame and
 * passes it to the first fragment as an extra web margin.
 */
package com.rentedex.collie.ui.main

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.gson.Gson
import com.rentedex.collie.R
import com.rentedex.collie.bean.QuickCommandBean
import com.rentedex.collie.databinding.ActivityMultiWebBinding
import com.rentedex.collie.fragment.PagerAdapter
import com.rentedex.collie.plugins.SpeechPlugin
import com.rentedex.collie.ui.BaseAudioDBActivity

class MultiWebActivity : BaseAudioDBActivity<ActivityMultiWebBinding>(){

    /**
     * Assigned in onCreate; any access before that throws because it is lateinit.
     */
    lateinit var adapter: PagerAdapter

    /**
     * Holds the pages in webPages order, so index 0 is the first page; most forwarding methods
     * below read index 0 and throw if the list is empty.
     */
    val fragmentList = arrayListOf<MultiWebFragment>()

    /**
     * Flipped by the switchAutoPlayTv click or set by autoPlay(), and reported to the page through
     * jsEvent.
     */
    var isAutoPlay: Boolean = false

    //键盘高度
    var recordHeightDiff : Int = 0

    var aiSearchTitle : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pads the activity root by the system-bar top and bottom insets and returns the insets as
        // received.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView.rootView) { _, insets ->
            val systemInset = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            mBinding.multiWebActivityRoot.setPadding(0, systemInset.top, 0, systemInset.bottom)

            insets
        }

        adapter = PagerAdapter(this)

        val intentData = intent.getStringExtra("webData")
        // The parsed webPages list drives the background, the button visibility and the pages
        // created below.
        val multiData = Gson().fromJson(intentData, MultiWebPage::class.java)

        val listData = multiData.webPages
        // Uses the first page's colour string via Color.parseColor; an empty string keeps the
        // layout's background.
        if (listData.size > 0 && listData[0].webviewBgRgb.isNotEmpty()) {
            mBinding.multiWebRoot.setBackgroundColor(Color.parseColor(listData[0].webviewBgRgb))
        }
        //可以适根据数据来设置某些属性

        if (listData.size < 2) {
            // The top image and the switch button appear only with two or more pages; with one
            // page both are hidden.
            mBinding.multiWebTopImg.visibility = View.GONE
        } else {
            mBinding.multiWebTopImg.visibility = View.VISIBLE
        }
        mBinding.switchContainerTv.visibility = if (listData.size>=2) View.VISIBLE else View.GONE

        if (listData.isNotEmpty()) {
            for (itemData in listData) {
                //增加按钮
                generateRadioButton(itemData.title)

                // Only the exact value "input" creates the fragment in input mode; any other value
                // gives false.
                val input = itemData.openType == "input"
                val fragment = MultiWebFragment(input,itemData.url)
                //配置fragment显示参数，这边可以设置一些属性
                fragment.onSetTitle = {
                    mBinding.multiContainerTitle.text = it
                }
                // The list and the adapter receive the same fragment in the same order, so a list
                // index matches its pager position.
                fragmentList.add(fragment)
                adapter.addFragment(fragment)
            }
        }

        mBinding.multiWebPager.adapter = adapter
        // Swiping is off, so pages change only through switchContainerTv.
        mBinding.multiWebPager.isUserInputEnabled = false
        mBinding.switchContainerTv.setOnClickListener {
            //判断页面
            //对应操作
            if (mBinding.multiWebPager.currentItem == 0) {
                // Toggles between positions 0 and 1 only: leaving 0 closes the report view and
                // sets a white background; returning restores the first page's colour and image.
                SpeechPlugin.closeReport() //隐藏报告模块webView
                mBinding.switchContainerTv.text = String(Character.toChars(0xE6D0))
                mBinding.multiWebPager.setCurrentItem(1)
                mBinding.multiWebRoot.setBackgroundColor(Color.parseColor("#FFFFFF"))
                mBinding.multiWebTopImg.setImageResource(R.mipmap.m3_form_bg)
            } else {
                mBinding.switchContainerTv.text = String(Character.toChars(0xE6D1))
                mBinding.multiWebPager.setCurrentItem(0)
                if (listData.size > 0 && listData[0].webviewBgRgb.isNotEmpty()) {
                    mBinding.multiWebRoot.setBackgroundColor(Color.parseColor(listData[0].webviewBgRgb))
                }
                mBinding.multiWebTopImg.setImageResource(R.mipmap.smart_form_bg)
            }
        }

        mBinding.multiWebBack.setOnClickListener {
            this.finish()
        }

        mBinding.switchAutoPlayTv.setOnClickListener {
            // Flips the flag, updates the glyph and colour, then sends autoPlaySwitch with params
            // such as {"autoPlay":true}.
            isAutoPlay = !isAutoPlay
            mBinding.switchAutoPlayTv.text = String(Character.toChars(if (isAutoPlay) 0xe62f else 0xe62e))
            mBinding.switchAutoPlayTv.setTextColor(resources.getColor(if (isAutoPlay) R.color.text_blue else R.color.black))
            jsEvent("autoPlaySwitch","{\"autoPlay\":${isAutoPlay}}")
        }

        mBinding.multiWebRoot.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            mBinding.multiWebRoot.getWindowVisibleDisplayFrame(r)
            // Example: a root height of 2400 and a visible frame of 1600 give 800, which is above
            // 320, so the first page gets an 800 margin; a gap of 120 resets it to 0.
            val heightDiff = mBinding.multiWebRoot.rootView?.height!! - (r.bottom - r.top)
            // Acts only when the gap changes, so repeated layouts with the same gap do nothing.
            if (recordHeightDiff != heightDiff) {
                if (heightDiff > 320) {
                    //此时打开了键盘
                    fragmentList[0].setExtraWebMargin(heightDiff)
                } else {
                    //键盘关闭了
                    fragmentList[0].setExtraWebMargin(0)
                }
                //否则相等，不需要操作
                recordHeightDiff = heightDiff
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Notifies the first page on every resume, with empty params.
        jsEvent("pageReappear","")
    }

    override fun onPause() {
        super.onPause()
        // Sends appResignActive carrying the current auto-play flag.
        jsEvent("appResignActive","{\"\":${isAutoPlay}}")
    }

    private fun generateRadioButton(title : String): RadioButton{
        return RadioButton(this).apply {
            text = title
            setPadding(20,5,20,5)
            id = View.generateViewId()
            buttonDrawable = null
            setBackgroundResource(R.drawable.navi_button_bg)
            setTextColor(getColor(R.color.navi_button_color))
        }
    }

    fun resumeInput() {
        // Posting to the main looper lets any thread call this; unlike the methods below it
        // reaches every fragment, not only the first.
        Handler(Looper.getMainLooper()).post {
            for (fragment in fragmentList) {
                fragment.resumeInput()
            }
        }
    }

    fun displayInput() {
        Handler(Looper.getMainLooper()).post {
            for (fragment in fragmentList) {
                fragment.displayInput()
            }
        }
    }

    fun getWindowMarginBottom():Int{
        // Falls back to 0 when the first fragment reports no margin.
        return fragmentList[0].getBottomMargin() ?: 0
    }

    fun setInputState(state : String){
        runOnUiThread {
            fragmentList[0].setInputState(state)
        }
    }

    fun jsEvent(event: String, params: String) {
        fragmentList[0].jsEvent(event, params)
    }

    fun jsEvent(event: String, param: String, callback: (Any) -> Unit) {
        fragmentList[0].jsEvent(event, param, callback)
    }

    override fun startAudioInput(){
        super.startAudioInput()
        // After the base class starts audio input, the first page is set to input type 0.
        fragmentList[0].setInputType(0)
    }

    fun autoPlay(isAuto:Boolean){
        // The flag is set at once on the calling thread, while the view changes are posted to the
        // UI thread and also make the switch visible.
        this.isAutoPlay = isAuto
        runOnUiThread {
            mBinding.switchAutoPlayTv.visibility = View.VISIBLE
            mBinding.switchAutoPlayTv.text = String(Character.toChars(if (isAuto) 0xe62f else 0xe62e))
            mBinding.switchAutoPlayTv.setTextColor(resources.getColor(if (this.isAutoPlay) R.color.text_blue else R.color.black))
        }
    }

    fun displayInput(isDisplay : Boolean) {
        runOnUiThread {
            fragmentList[0].displayInput(isDisplay)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 10001 is handled, whatever the requestCode.
        if (resultCode == 10001) {
            //处理返回数据
            val json = data?.getStringExtra("result_data_key")
            if (!TextUtils.isEmpty(json)) {
                //转换数据跳转
                val clickItem = Gson().fromJson(json, QuickCommandBean::class.java)
                val inputBox = fragmentList[0].getInputBox()
                // Without an input box on the first page nothing is launched; otherwise its
                // assistBean, when present, replaces clickItem.assist before the item is
                // re-serialized and sent to AISearchActivity.
                inputBox?.let {
                    if (it.assistBean != null)  {
                        clickItem.assist = it.assistBean
                    }
                    val text = Gson().toJson(clickItem)
                    val intent = Intent(this@MultiWebActivity, AISearchActivity::class.java)
                    intent.putExtra("quickOptClickItem", text)
                    startActivity(intent)
                }
            }
        }
    }
}
