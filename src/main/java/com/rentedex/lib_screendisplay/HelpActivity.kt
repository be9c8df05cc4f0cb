/*
 * Full-screen help page that sets up the title bar text and a back action that finishes the
 * activity. It then keeps a reference to the web view for later use. Subclasses override
 * createViews to use another layout.
 */
package com.rentedex.lib_screendisplay

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.rentedex.a9common.A9BaseActivity
import com.rentedex.cmp.lib_screendisplay.R
import com.rentedex.jsbridge.SystemWebView
import com.rentedex.lib_titlebar.TitledLinearLayout

open class HelpActivity : A9BaseActivity() {
  lateinit var webView: SystemWebView

  /**
   * Any override must assign webView itself, because it is lateinit and this body is replaced.
   */
  open fun createViews() {
    setContentView(R.layout.activity_help)
    val titledLl = (window.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as TitledLinearLayout
    titledLl.titleTv.text = getString(R.string.wireless_screendisplay_help_title)
    titledLl.divider.visibility = View.GONE
    titledLl.backLL.setOnClickListener{
      finish()
    }
    webView = findViewById(R.id.webview_holder)
  }
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    createViews()

  }

}
