/*
 * Pad variant of the device search screen: it reuses DeviceSearchActivity with its own layout and
 * restyles the title bar into a white, rounded header with no back button or divider. It also adds
 * confirm and cancel buttons. initTitle starts device browsing once the Wi-Fi info callback fires,
 * both right away and on every network change. It also installs connectChangeAction, which the
 * base class can call to switch the confirm button on or off.
 */
package com.rentedex.lib_screendisplay

import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.rentedex.a9common.utils.WifiUtil
import com.rentedex.cmp.lib_screendisplay.R
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.Device
import com.rentedex.lib_titlebar.TitledLinearLayout

class DeviceSearchPadActivity : DeviceSearchActivity() {
  override fun getLayout() = R.layout.activity_pad_search_list
  override fun getSearchColor(): Int {
    return -1
  }

  override fun initTitle() {
    // the title bar is the first child of the layout's root RelativeLayout
    titledLL = ((window.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as RelativeLayout).getChildAt(0) as TitledLinearLayout
    titledLL.titleTv.text = getString(R.string.wireless_screendisplay)
    titledLL.backLL.visibility= View.GONE
    titledLL.divider.visibility = View.GONE
    titledLL.titleBar.setBackgroundColor(resources.getColor(R.color.white_bg))
    var drawable = resources.getDrawable(R.drawable.round6_white_bg)
    drawable.setColorFilter(resources.getColor(R.color.white_bg),PorterDuff.Mode.SRC_ATOP)
    titledLL.background = drawable
    listener = {
      WifiUtil.getWifiInfo(this,{},{
        manager.browse(1)
      })
    }
    Device.addNetChangeListener(listener)
    // Calling the listener once with the current network makes browsing start now, without waiting
    // for the next network change.
    listener(Device.curNetInfo)
    // Confirm starts disabled at 0.6 alpha, but once connectChangeAction runs it shows 0.4 when
    // disabled.
    val positive = window.findViewById<TextView>(R.id.positive).apply {
      setTextColor(resources.getColor(R.color.theme_bgc))
      isEnabled = false
      alpha = 0.6f
      throttleFirstClick {
        onBack()
      }
    }
    // Confirm is enabled only while some entry in connects is connected and its state in plays
    // equals PLAY_STATE_START.
    connectChangeAction = {
      positive.isEnabled = connects.any{ it.isConnect && plays[it] == PLAY_STATE_START}
      positive.alpha = if(positive.isEnabled) 1f else 0.4f
    }
    window.findViewById<TextView>(R.id.negative).throttleFirstClick {
      onBack()
    }
  }

  override fun initSwipeBackFinish() {

  }
}
