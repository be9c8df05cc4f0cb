/*
 * Window and color helpers that set status and navigation bar appearance through decorView
 * systemUiVisibility flags. The auto-hide pair adds or clears fullscreen and immersive-sticky bits
 * in place and keeps the other bits. The text-style and immersion setters post their work to the
 * decor view's queue.
 */
package com.rentedex.common.utils

import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager

fun Window.cancelStatusBarAutoHide(){
    var params = decorView.systemUiVisibility
    // Clears exactly these five bits, so LAYOUT_FULLSCREEN, which setStatusBarAutoHide also sets,
    // stays set.
    params = params and (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY).inv()
    decorView.systemUiVisibility = params
}

fun Window.setStatusBarAutoHide(){
        var params = decorView.systemUiVisibility
        clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        //隐藏状态栏导航栏
        params = params or (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY )
        decorView.systemUiVisibility = params
}

/**
 * Gives the raw int in hex, unpadded and with alpha included: 0xFF00FF00 gives #ff00ff00, while
 * 0x0000FF gives #ff.
 */
fun getHex(color:Int):String{
    return "#" + Integer.toHexString( color);
}


/**
 * Weighted brightness check that ignores alpha and returns true at 192 or more. Example: yellow
 * 0xFFFF00 gives 76.2+149.7=225.9, so true, while gray 0x808080 gives 128, so false.
 */
fun whiteEnough(color:Int):Boolean{
    val red = 0xff0000.and(color) / 0x10000
    val green = 0xff00.and(color) / 0x100
    val blue = 0x000000ff.and(color)
    val temp = red * 0.299 + green * 0.587 + blue * 0.114
    return temp >= 0xc0.toDouble()
}




fun Window.setStatusBarTextStyleByColor(color:Int){
    try {
       decorView.post{
           applyStatusBarTextStyle(this,color)
       }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Bright colors get a light status bar with dark icons; otherwise only that one bit is cleared,
 * and the other flags are kept.
 */
private fun  applyStatusBarTextStyle(window: Window, color: Int){
    val params = window.decorView.systemUiVisibility
    val whiteFullGourg = whiteEnough(color)
    val newParams = if(whiteFullGourg) params or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else params and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    window.decorView.systemUiVisibility = newParams
}

fun Window.setStatusBarImmersion(){
    try {
        decorView.post{
            applyStatusBarImmersion(this)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

@JvmName("setStatusBarImmersionOf")
fun setStatusBarImmersion(window: Window) = window.setStatusBarImmersion()

/**
 * Replaces all visibility flags instead of adding to them, so earlier hide or auto-hide flags are
 * dropped.
 */
private fun  applyStatusBarImmersion(window: Window){
    //透明状态栏
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor=Color.TRANSPARENT
}

@JvmName("setStatusBarTextStyleByColorOf")
fun setStatusBarTextStyleByColor(window: Window, color: Int) = window.setStatusBarTextStyleByColor(color)
