/*
 * Inflates a title bar layout into this vertical LinearLayout, pads its top by the status bar
 * height, and drives the bar from a WebView. attachToWebView stores the WebView and a close
 * callback, and the back button reads both on each tap. It also installs a WebChromeClient that
 * copies page titles into the title text. Until attachToWebView is called, the back button does
 * nothing.
 */
package com.rentedex.collie.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.rentedex.collie.R
import com.rentedex.collie.util.DPUtil
import com.rentedex.collie.util.SystemUtil

/**
 * 用于 WebView 顶部的自定义标题栏组件
 */
class WebTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val titleText: TextView
    private val btnBack: TextView
    private val titleBar: LinearLayout
    private var webView: WebView? = null
    private var onClose: (() -> Unit)? = null

    init {
        orientation = VERTICAL

        // Passing true adds the inflated views as children of this bar, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_web_title_bar, this, true)

        // 初始化控件引用
        titleText = findViewById(R.id.titleText)
        btnBack = findViewById(R.id.btnBack)
        titleBar = findViewById(R.id.titleBar)


        // 设置返回按钮点击逻辑：优先尝试 WebView 后退，否则执行关闭操作
        btnBack.setOnClickListener {
            // Copied to a local because a mutable property cannot be smart-cast after the null
            // check.
            val wv = webView
            if (wv != null && wv.canGoBack()) {
                wv.goBack()
            } else {
                onClose?.invoke()
            }
        }
        // 动态设置状态栏高度顶部 padding
        val statusHeight = SystemUtil.getSystemStatusBarHeight()
        // Only the top padding is replaced, and the other sides keep the values from the inflated
        // layout.
        titleBar.setPadding(
            titleBar.paddingLeft,
            DPUtil.dip2px(statusHeight),
            titleBar.paddingRight,
            titleBar.paddingBottom
        )
    }

    /**
     * 将标题栏绑定到 WebView，用于接收标题、管理返回逻辑等
     *
     * @param webView 要绑定的 WebView 实例
     * @param onClose 自定义关闭逻辑，例如 finish() 或关闭 Activity
     */
    fun attachToWebView(webView: WebView, onClose: (() -> Unit)? = null) {
        this.webView = webView
        this.onClose = onClose

        // 监听网页标题变化，实时更新标题栏文本
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // A null title falls back to the fixed placeholder text.
                titleText.text = title ?: "无标题"
            }
        }

    }
}
