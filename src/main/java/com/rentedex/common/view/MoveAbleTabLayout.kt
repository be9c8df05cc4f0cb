/*
 * Builds a tab strip from three layers that fill the frame: a white backdrop, a rounded-corner
 * blur view, and the TabLayout. A FrameLayout draws later children above earlier ones, so the
 * TabLayout sits on top. Most public methods forward to the inner TabLayout. The overlay colour
 * goes to the blur view and to an optional listener. Normal and selected TextStyle values are kept
 * here, and the frame's width is captured once, after its first layout.
 */
package com.rentedex.common.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentedex.common.utils.parseColor
import com.rentedex.common.view.blur.view.RealtimeBlurView
import com.rentedex.common.view.blur.view.RoundCornerBlurView

class MoveAbleTabLayout : FrameLayout {
    lateinit var tab: TabLayout
    private var blurView: RealtimeBlurView? = null
    private var originWidth: Int = 0

    var selectTextStyle: TextStyle? = null
    var textStyle: TextStyle? = null

    /**
     * Changing this value updates the blur view and then the listener. The starting WHITE is
     * handed to the blur view directly in init, so the listener is not called for it.
     */
    var overlayColor = Color.WHITE
        set(value) {
            field = value
            blurView?.overlayColor = value
            onOverlayColorChange?.invoke(value)
        }

    var onOverlayColorChange: ((Int) -> Unit)? = null

    init {
        ImageView(context).apply {
            layoutParams = LayoutParams(-1, -1)
            setBackgroundColor(Color.WHITE)
            addView(this)
        }
        blurView = RoundCornerBlurView(context).apply {
            layoutParams = LayoutParams(-1, -1)
            blurRadius = 2.0F
            overlayColor = this@MoveAbleTabLayout.overlayColor
            blurAnyway(false)
            setBlur(false)
            this@MoveAbleTabLayout.addView(this)
        }
        tab = TabLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        addView(tab)
        // Remember the width once the view has been laid out
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            originWidth = width
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first, so later layouts, such as after a resize,
                    // do not overwrite the recorded width. Here, width resolves to this layout,
                    // because the listener has no width of its own.
                    v.removeOnLayoutChangeListener(this)
                    this@MoveAbleTabLayout.originWidth = width
                }

            })
        }
    }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
    ) : super(context, attrs, defStyle)

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Animates an int from 0 to 300 over 300 ms and passes the callback value / 300. The callback
     * therefore receives fractions from 0 to 1; for example, 150 gives 0.5.
     */
    private fun startAnimate(onFraction: (Float) -> Unit) {
        ValueAnimator.ofInt(0, 300).apply {
            duration = 300
            addUpdateListener {
                onFraction.invoke((it.animatedValue as Int) / 300F)
            }
        }.start()
    }

    fun addTab(tab: TabLayout.Tab) {
        this.tab.addTab(tab)

    }


    /**
     * Adds a one-pixel, full-width, translucent black line. It is added after the tab, so it is
     * drawn over it, at the frame's top-left by default.
     */
    fun addViewLine() {
        View(context).apply {
            layoutParams = LayoutParams(-1, 1)
            setBackgroundColor(Color.parseColor("#14000000"))
            addView(this)
        }
    }

    fun bindBlur(view: View) {
    }

    fun setBlur(blur: Boolean) {
        blurView?.setBlur(blur)
    }

    fun clearTab() {
        tab.removeAllTabs()
    }

    fun setOrientation(orientation: Int) {
        tab.setOrientation(orientation)
    }

    fun getTabCount(): Int {
        return tab.getTabCount()
    }

    /**
     * Replaces the stored normal style with a new object, so anyone holding the previous TextStyle
     * keeps its old values.
     */
    fun textStyle(
        fontsize: Float,
        bold: Boolean,
        hasUnder: Boolean,
        hasDelete: Boolean,
        italic: Boolean,
        color: String
    ) {
        textStyle = TextStyle(
            fontsize,
            bold,
            hasUnder,
            hasDelete,
            italic,
            color
        )
    }

    data class TextStyle(
        var fontSize: Float,
        var isBold: Boolean,
        var hasUnder: Boolean,
        var hasDelete: Boolean,
        var isItalic: Boolean,
        var color: String
    ) {
        /**
         * Caches the parsed colour, with 0 meaning not yet parsed. Because it is declared in the
         * class body, it is left out of the data class equals, hashCode and copy.
         */
        private var priColor: Int = 0
        val parsedColor: Int
            get() {
                // Once the colour is cached, later changes to color are not picked up. A colour
                // that parses to 0 is parsed again on every read.
                if (priColor == 0)
                    priColor = parseColor(color)
                return priColor
            }


    }


    fun selectTextStyle(
        fontsize: Float,
        bold: Boolean,
        hasUnder: Boolean,
        hasDelete: Boolean,
        italic: Boolean,
        color: String
    ) {
        selectTextStyle = TextStyle(
            fontsize,
            bold,
            hasUnder,
            hasDelete,
            italic,
            color
        )
    }

    fun select(target: (TabLayout.Tab) -> Boolean) = tab.select(target)

    fun select(position: Int) = tab.select(position)
    fun select(target: TabLayout.Tab, selectAnyWay: Boolean = false) =
        tab.select(target, selectAnyWay)

    fun setOnTabSelectedListener(onTabSelectedListener: TabLayout.OnTabSelectedListener) {
        tab.setOnTabSelectedListener(onTabSelectedListener)
    }

    class TabVM : ViewModel() {
        val msgNum = MutableLiveData(0)
    }

    companion object {
        const val KEY_TAB_VM = "mainTabVm"
    }

    fun replaceCustomView(tag: String, head: ImageView) {
        tab.replaceCustomView(tag, head)
    }

    fun replaceCustomView(position: Int, head: ImageView) {
        tab.replaceCustomView(position, head)
    }
}
