package com.rentedex.lib_swipeclose

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.slidingpanelayout.widget.SlidingPaneLayout

/**
 * SlidingPaneLayout for swipe-to-close: child 0 is the layer behind, child 1 the page that slides
 * away. An attached activity's window is made translucent while its page slides, so the screen
 * beneath shows through, and opaque again once the page settles back.
 */
open class TranslucentSlidingPaneLayout : SlidingPaneLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    interface PanelSlideListener : SlidingPaneLayout.PanelSlideListener

    /**
     * Whether the current gesture may drag the page; touches reaching onTouchEvent while it is
     * false are ignored.
     */
    var shouldAction = false

    /**
     * Width of the page left in view when it is slid fully aside; the base class fixes it at 32dp
     * in its constructor.
     */
    var mOverhangSize: Int
        get() = overhangField.getInt(this)
        set(value) = overhangField.setInt(this, value)

    private var activity: Activity? = null

    fun attachActivity(activity: Activity) {
        this.activity = activity
    }

    override fun setPanelSlideListener(listener: SlidingPaneLayout.PanelSlideListener?) {
        super.setPanelSlideListener(object : SlidingPaneLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View, slideOffset: Float) {
                if (slideOffset > 0f) setTranslucent(true)
                listener?.onPanelSlide(panel, slideOffset)
            }

            override fun onPanelOpened(panel: View) {
                listener?.onPanelOpened(panel)
            }

            override fun onPanelClosed(panel: View) {
                setTranslucent(false)
                listener?.onPanelClosed(panel)
            }
        })
    }

    private fun setTranslucent(translucent: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) activity?.setTranslucent(translucent)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean = shouldAction && super.onTouchEvent(ev)

    private companion object {
        val overhangField = SlidingPaneLayout::class.java.getDeclaredField("mOverhangSize").apply { isAccessible = true }
    }
}
