/*
 * Hosts a web view with a JS bridge that loads url, plus a bottom input box that is hidden when
 * needInput is false. Page titles go to the host through onSetTitle. Submitting input of type 0 or
 * 1 starts AISearchActivity with the entered data, file URI and the host's aiSearchTitle, then
 * clears the attached file. The host drives everything else through the public helpers: back
 * navigation, input state, margins and JS events. On each resume the last title is reported again,
 * and when there is no input the page reloads from url.
 */
package com.rentedex.collie.ui.main

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.rentedex.collie.BottomInputBox
import com.rentedex.collie.databinding.FragmentMultiWebBinding
import com.rentedex.comi.common.BaseActivity
import com.rentedex.comi.common.android.runOnUiThread
import com.rentedex.comi.common.base.BaseDataBindFragment
import com.rentedex.comi.jsbridge.SystemWebView

class MultiWebFragment(val needInput: Boolean, val url: String) :
    BaseDataBindFragment<FragmentMultiWebBinding>() {
    /**
     * Set by the host, and called with each accepted page title and again with the stored title on
     * every resume.
     */
    var onSetTitle: ((String) -> Unit)? = null

    /**
     * Holds the last accepted title so onResume can report it again; it stays empty until the page
     * sends a title.
     */
    private var mTitle: String = ""
    override fun initView(view: View, savedInstanceState: Bundle?) {
        if (!needInput) {
            mBinding?.multiWebBottomInput?.visibility = View.GONE
        }
        mBinding?.let {
            it.multiWebView.initBridge(requireActivity() as BaseActivity)
            it.multiWebView.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                }

                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    title?.let {
                        // Titles that contain "/" are ignored, so a title such as "a/b" neither
                        // replaces mTitle nor reaches onSetTitle.
                        if (!it.contains("/")) {
                            mTitle = it
                            onSetTitle?.invoke(it)
                        }
                    }
                }
            }
            it.multiWebView.loadUrl(url)
        }

        mBinding?.multiWebBottomInput?.setActivityCallBack(requireActivity())
        // 键盘遮挡
        mBinding?.multiWebBottomInput?.viewTreeObserver?.addOnGlobalLayoutListener {
            val r = Rect()
            mBinding?.multiWebBottomInput?.getWindowVisibleDisplayFrame(r)
            val screenHeight = mBinding?.multiWebBottomInput?.rootView!!.height
            // The hidden height is the root height minus the visible frame height; for example, a
            // root of 2000 with a visible frame from 0 to 1200 gives 800.
            val keyPadHeight = screenHeight - (r.bottom - r.top)
            // Above 320 px the keyboard counts as open and the bottom padding becomes keyPadHeight
            // minus 100 (800 gives 700); otherwise the padding goes back to 0.
            if (keyPadHeight > 320) {
                mBinding?.multiWebBottomInput?.setPadding(0, 0, 0, keyPadHeight - 100)
            } else {
                mBinding?.multiWebBottomInput?.setPadding(0, 0, 0, 0)
            }
        }
        mBinding?.multiWebBottomInput?.hideFunctionList()

        // Types 0 and 1 differ only in the inputType extra, and any other type does nothing.
        mBinding?.multiWebBottomInput?.setInputListener { type, inputData, inputFileUri ->
            when (type) {
                0 -> {
                    // The listener can fire after the fragment has detached, and requireActivity
                    // would throw in that case.
                    if (activity == null) {
                        return@setInputListener
                    }
                    val intent = Intent(
                        requireActivity(),
                        AISearchActivity::class.java,
                    )
                    intent.putExtra("inputType", 0)
                    intent.putExtra("fileData", inputData)
                    intent.putExtra("fileUri", inputFileUri)
                    intent.putExtra(
                        "title",
                        (activity as MultiWebActivity).aiSearchTitle
                    )
                    startActivity(intent)
                    // Clearing the file after the launch keeps the same attachment from going out
                    // with the next submission.
                    clearFileData()
                }

                1 -> {
                    if (activity == null) {
                        return@setInputListener
                    }
                    val intent = Intent(
                        requireActivity(),
                        AISearchActivity::class.java,

                        )
                    intent.putExtra("inputType", 1)
                    intent.putExtra("fileData", inputData)

                    intent.putExtra("fileUri", inputFileUri)
                    intent.putExtra(
                        "title",
                        (activity as MultiWebActivity).aiSearchTitle
                    )
                    startActivity(intent)
                    clearFileData()

                }
            }

        }

    }

    fun setInputType(type: Int) {
        mBinding?.multiWebBottomInput?.setInputType(type)
    }

    fun getInputBox() = mBinding?.multiWebBottomInput

    /**
     * Returns false when it used the back press to step back in the web history; true tells the
     * caller to handle back itself.
     */
    fun canBack(): Boolean {
        if (mBinding?.multiWebView?.canGoBack() == true) {
            mBinding?.multiWebView?.goBack()
            return false
        }
        return true
    }

    fun clearFileData() {
        mBinding?.multiWebBottomInput?.setFileData(null)
        mBinding?.multiWebBottomInput?.showHideFileLayout(false, null)
    }

    override fun onResume() {
        super.onResume()
        onSetTitle?.invoke(mTitle)

        // Without input, every resume drops the history and reloads url, so the page starts fresh
        // each time.
        if (!needInput) {
            mBinding?.multiWebView?.clearHistory()
            mBinding?.multiWebView?.loadUrl(url)
        }
        // post runs setWebMargin on a later pass of the UI message loop instead of during
        // onResume.
        mBinding?.multiWebBottomInput?.post {
            mBinding?.multiWebBottomInput?.setWebMargin()
        }
    }

    fun resumeInput() {
        mBinding?.multiWebBottomInput?.resumeInput(false)
    }

    /**
     * This overload only calls disableInput, and visibility is set by the Boolean overload further
     * down.
     */
    fun displayInput() {
        mBinding?.multiWebBottomInput?.disableInput()
    }

    fun getBottomMargin(): Int? {
        return mBinding?.multiWebBottomInput?.getBottomMargin()
    }

    fun setInputState(state: String) {
        // Because the update goes to the UI thread, this method may be called from any thread.
        runOnUiThread {
            mBinding?.multiWebBottomInput?.updateInputState(state)
        }
    }

    fun jsEvent(event: String, params: String) {
        mBinding?.multiWebView?.jsEvent(event, params)
    }

    fun jsEvent(event: String, param: String, callback: (Any) -> Unit) {
        mBinding?.multiWebView?.jsEvent(event, param) {
            // Null results from the page are dropped, so callback only ever receives non-null
            // values.
            it?.let(callback)
        }
    }

    fun setExtraWebMargin(margin: Int) {
        mBinding?.multiWebBottomInput?.setExtraWebMargin(margin)
    }

    /**
     * Stops the input box's repeating task and then destroys the web view when the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mBinding?.multiWebBottomInput?.stopRepeatingTask()
        mBinding?.multiWebView?.destroy()
    }

    fun displayInput(isDisplay: Boolean) {
        mBinding?.multiWebBottomInput?.visibility = if (isDisplay) View.VISIBLE else View.GONE
    }
}
