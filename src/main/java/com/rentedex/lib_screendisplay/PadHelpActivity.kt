/*
 * Pad version of the help page: it uses its own layout and restyles the title bar into a white
 * rounded header with a tinted back icon. Both the back area and the negative button finish the
 * screen, and closing it plays no transition animation.
 */
package com.rentedex.lib_screendisplay

import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import com.rentedex.cmp.lib_screendisplay.R
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.lib_titlebar.TitledLinearLayout

class PadHelpActivity : HelpActivity() {

  override fun initSwipeBackFinish() {

  }
  override fun createViews() {
    setContentView(R.layout.activity_pad_help)
    // This expects the title bar to be the first child of the root view group, one level deeper
    // than in HelpActivity.
    val titleBar = ((window.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as ViewGroup).getChildAt(0) as TitledLinearLayout
    titleBar.titleBar.setBackgroundColor(resources.getColor(R.color.white_bg))
    var drawable = resources.getDrawable(R.drawable.round6_white_bg)
    drawable.setColorFilter(resources.getColor(R.color.white_bg),PorterDuff.Mode.SRC_ATOP)
    titleBar.background = drawable
    titleBar.backTv.visibility = View.GONE
    titleBar.backIv.setColorFilter(resources.getColor(R.color.main_fc))
    titleBar.divider.visibility = View.GONE
    titleBar.titleTv.text = getString(R.string.wireless_screendisplay_help_title)
    titleBar.backLL.setOnClickListener{
      finish()
    }
    window.findViewById<View>(R.id.negative).throttleFirstClick {
      finish()
    }
    webView = findViewById(R.id.webview_holder)
  }
  override fun finish() {
    super.finish()
    // Passing 0,0 turns off the exit animation for every path that closes this screen.
    overridePendingTransition(0,0)
  }
}
