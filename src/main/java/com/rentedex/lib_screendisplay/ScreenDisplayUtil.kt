/*
 * Entry points for wireless screen casting, built on LelinkServiceManager. startScreenDisplay asks
 * for permissions and then opens the phone or pad search screen. stopDisplay stops the shared
 * player, stops browsing and removes the floating icon from the window manager.
 */
package com.rentedex.lib_screendisplay

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.WindowManager
import com.hpplay.sdk.source.browse.api.LelinkServiceManager
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.isPad
import com.rentedex.common.android.requirePermission

/**
 * 无线投屏
 */
object ScreenDisplayUtil {

  fun openDeviceSearch(activity: Activity){
    activity.startActivity(
      if(isPad(activity)){
        Intent(activity, DeviceSearchPadActivity::class.java)
      }else{
        Intent(activity,DeviceSearchActivity::class.java)
      }
    )
  }

  fun init(){
    LelinkServiceManager.getInstance(BaseApplication.instance.applicationContext)
  }


  fun startScreenDisplay(activity: Activity){
    // The search screen opens only from the permission callback, after both permissions are
    // granted.
    activity.requirePermission(arrayOf(Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
      openDeviceSearch(activity)
    }
  }
  fun stopDisplay(){
    DeviceSearchActivity.player?.get()?.stop()
    // Any exception from stopBrowse is swallowed, so the floating icon is still removed
    // afterwards.
    try {
      LelinkServiceManager.getInstance(BaseApplication.instance.applicationContext).stopBrowse()
    }catch (e:Exception){

    }
    // The icon is removed only if a reference exists and still holds a view.
    DeviceSearchActivity.floatIcon?.get()?.let {
      (BaseApplication.instance.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(it)
    }
  }
}
