/*
 * Tracks soft-keyboard visibility for a view by comparing its visible height with the tallest
 * height seen in the current orientation. updateLayoutHeight learns a maximum per orientation and
 * reports show and hide changes, with the keyboard height, to the listener. When bottomClip is
 * set, it also resizes the view to the visible height. onBottomClipChange clears the cached height
 * so that the next call recomputes even if nothing moved.
 */
package com.rentedex.common.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import com.rentedex.common.android.dpToPx
import java.lang.ref.SoftReference
import kotlin.math.absoluteValue
import kotlin.math.max

/**
 * 识别键盘状态，可以通过nestScroll等方式
 */
open class KeyboardShowListener(
    content: SoftReference<View>,
    /**
     * 键盘区域将目标区向上压缩
     */
    var bottomClip: Int? = null,
) : FullScreenKeyBoardResizeHelper(content, false) {

    /**
     * Holds the last visible height processed, not a keyboard height, so a repeated reading is
     * skipped.
     */
    private var lastKeyboardHeight: Int = 0
    /**
     * Tallest visible height seen in each orientation without a keyboard; zero means not yet
     * learned.
     */
    private var landscapeMaxHeight: Int = 0
    private var portraitMaxHeight: Int = 0
    private var keyboardShown: Boolean = false

    private var listener: ((show: Boolean, keyboardHeight: Int) -> Unit)? = null

    fun setListener(listener: ((show: Boolean, keyboardHeight: Int) -> Unit)? = null) {
        this.listener = listener
    }

    final override fun updateLayoutHeight() {
        val visiableHeight = getVisibleHeight()
        if (visiableHeight != lastKeyboardHeight) {
            lastKeyboardHeight = visiableHeight
            val maxHeight: Int
            val keyboardShown: Boolean
            if (content.get()?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // On the first reading in this orientation, the visible height is compared with
                // the display height, and a gap over 100dp counts as keyboard shown. For example,
                // display 2000 and visible 1200 give shown, with maxHeight 2000.
                if (landscapeMaxHeight == 0) {
                    val windowManager =
                        content.get()?.context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val display: DisplayMetrics = DisplayMetrics()
                    windowManager.defaultDisplay.getMetrics(display)
                    keyboardShown = (display.heightPixels - visiableHeight).absoluteValue > 100.dpToPx()
                    if (!keyboardShown) {
                        landscapeMaxHeight = max(landscapeMaxHeight, visiableHeight)
                    }
                    maxHeight = if (keyboardShown) display.heightPixels else landscapeMaxHeight
                } else {
                    // After the first reading the maximum only grows, and any reading below it
                    // counts as keyboard shown; a maximum of 2000 and a visible height of 1200
                    // give keyboardHeight 800.
                    val currentLandscapeMaxHeight = max(landscapeMaxHeight, visiableHeight)
                    landscapeMaxHeight = currentLandscapeMaxHeight
                    maxHeight = landscapeMaxHeight
                    keyboardShown = visiableHeight != currentLandscapeMaxHeight
                }
            } else {
                if (portraitMaxHeight == 0) {
                    val windowManager =
                        content.get()?.context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val display = DisplayMetrics()
                    windowManager.defaultDisplay.getMetrics(display)
                    keyboardShown = (display.heightPixels - visiableHeight).absoluteValue > 100.dpToPx()
                    if (!keyboardShown) {
                        portraitMaxHeight = max(portraitMaxHeight, visiableHeight)
                    }
                    maxHeight = if (keyboardShown) display.heightPixels else portraitMaxHeight
                } else {
                    val currentPortraitMaxHeight = max(portraitMaxHeight, visiableHeight)
                    portraitMaxHeight = currentPortraitMaxHeight
                    maxHeight = portraitMaxHeight
                    keyboardShown = visiableHeight != currentPortraitMaxHeight
                }
            }
            val keyboardHeight = maxHeight - visiableHeight
            // The listener fires only when the shown state changes, so height changes while the
            // keyboard stays open are not reported.
            if (keyboardShown != this@KeyboardShowListener.keyboardShown) {
                this@KeyboardShowListener.keyboardShown = keyboardShown
                listener?.invoke(keyboardShown, keyboardHeight)
            }
            // 不预留与导航栏重合高度
            if (bottomClip != null) {
                content.get()?.layoutParams?.apply {
                    // bottomClip is taken off only while the keyboard is hidden. Visible 2000 with
                    // bottomClip 120 sets the height to 1880, while visible 1200 with the keyboard
                    // shown sets it to 1200.
                    this.height = visiableHeight - if (keyboardShown) 0 else bottomClip ?: 0
                }
                content.get()?.requestLayout()
            }
        }
    }

    /**
     * 键盘监听器区域的底部又变了，可能是导航栏或者其他控件的显示隐藏
     */
    fun onBottomClipChange(bottomClip: Int) {
        this.bottomClip = bottomClip
        // 上一次键盘高度清空，重新计算，防止上述键盘状态变化而丢失
        lastKeyboardHeight = 0
        updateLayoutHeight()
    }

    companion object {
        /**
         * activity专用，识别键盘状态
         */
        @JvmStatic
        fun assistActivity(content: Activity): KeyboardShowListener {
            // Watches the activity's content root with no bottomClip, so only the listener is
            // driven and the layout is never resized.
            return KeyboardShowListener(SoftReference(content.findViewById<View>(android.R.id.content)))
        }
        /**
         * 自由想要识别键盘显示状态的层级(占满屏幕宽高)
         */
        @JvmStatic
        fun assistRoot(content: View, bottomClip: Int? = null): KeyboardShowListener {
            return KeyboardShowListener(SoftReference(content), bottomClip)
        }
    }
}
