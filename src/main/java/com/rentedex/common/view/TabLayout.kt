/*
 * A LinearLayout of tabs whose views are supplied by callers; it records which Tab is selected and
 * reports changes to a single listener. A Tab's customView setter inserts the view at the tab's
 * position, gives it weight 1, and wires a click to select or reselect and two quick taps to a
 * double-select event. select() consults the listener, which may refuse, and only then fires
 * onTabUnselected for the old tab and stores the new one; addTab only records the Tab, and its
 * view appears once customView is set.
 */
package com.rentedex.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.rentedex.common.android.throttleFirstClick

class TabLayout : LinearLayout {
    var tabs: ArrayList<Tab> = arrayListOf()

    class Tab(var parent: TabLayout, val tabTag: String) {

        companion object {
            /**
             * Milliseconds between two ACTION_UP events that count as a double tap.
             */
            private const val doubleTapTimeout = 500

            /**
             * Held in the companion, so a single value is shared by every Tab in every TabLayout,
             * and taps on two different tabs can form a double tap.
             */
            var lastClickTime = 0L
        }

        var entity: Any? = null
        var position: Int = -1
        var customView: View? = null
            set(value) {
                field = value
                if (value != null) {
                    // A view that already has a parent is kept where it is; a position of -1
                    // appends at the end.
                    if (value.parent == null) {
                        parent.addView(value, position)
                        val params = value.layoutParams as LayoutParams
                        params.weight = 1f
                        params.gravity = Gravity.CENTER
                        value.layoutParams = params
                    }
                }

                value?.throttleFirstClick {
                    val tab = this@Tab
                    if (tab.parent.curSelect != tab || tab.selectAnyWay) {
                        tab.parent.select(tab)
                    } else if (tab.parent.curSelect == tab) {
                        tab.parent.reSelect()
                    }
                }
                value?.setOnTouchListener { _, event ->
                    // Two ACTION_UP events within the timeout count as a double tap
                    if (event.action == MotionEvent.ACTION_UP) {
                        if (lastClickTime + doubleTapTimeout > System.currentTimeMillis()) {
                            lastClickTime = 0
                            parent.doubleSelect()
                        } else {
                            lastClickTime = System.currentTimeMillis()
                        }
                    }
                    // Returning false leaves the event unconsumed, so the click handler still
                    // runs.
                    false
                }
            }

        var selectAnyWay: Boolean = false
    }

    private var tabCheckListener: OnTabSelectedListener? = null
    private var curSelect: Tab? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    constructor(context: Context, attr: AttributeSet?, defAttrs: Int) : super(
        context,
        attr,
        defAttrs
    )

    constructor(context: Context, attr: AttributeSet, defAttrs: Int, defStyle: Int) : super(
        context,
        attr,
        defAttrs,
        defStyle
    )

    interface OnTabSelectedListener {
        fun onTabUnselected(tab: Tab)

        fun onTabSelected(tab: Tab): Boolean

        fun onTabReselected(tab: Tab)

        fun onDoubleTabSelected(tab: Tab)
    }

    /**
     * Throws for an out-of-range i; the new view is inserted at the tab's stored position.
     */
    fun replaceCustomView(i: Int, view: View) {
        removeView(tabs[i].customView)
        tabs[i].customView = view
        postInvalidate()
    }

    fun select(i: Int) {
        if (i in 0 until tabs.size)
            select(tabs[i])
    }

    fun replaceCustomView(tag: String, view: View) {
        val i = tabs.indexOfFirst { it.tabTag == tag }
        if (i < 0) return
        removeView(tabs[i].customView)
        tabs[i].customView = view
        postInvalidate()
    }

    /**
     * Re-selecting the current tab does nothing here. force bypasses a refusing or missing
     * listener; onTabUnselected fires for the previous tab only after the change is accepted.
     */
    fun select(tab: Tab, force: Boolean = false) {
        if (curSelect == tab) return
        if (tabCheckListener?.onTabSelected(tab) == true || force) {
            if (curSelect != null)
                tabCheckListener?.onTabUnselected(curSelect!!)
            curSelect = tab
        }
    }

    /**
     * Calls select on the first tab matching func and returns true even if the listener refuses
     * it; false when none match.
     */
    fun select(func: (s: Tab) -> Boolean): Boolean {
        tabs.forEach {
            if (func(it)) {
                select(it)
                return true
            }
        }
        return false
    }

    private fun doubleSelect() {
        if (curSelect != null)
            tabCheckListener?.onDoubleTabSelected(curSelect!!)
    }

    private fun reSelect() {
        if (curSelect != null)
            tabCheckListener?.onTabReselected(curSelect!!)
    }

    /**
     * Adds no view; the tab shows once its customView is set.
     */
    fun addTab(tab: Tab) {
        tabs.add(tab)
    }

    /**
     * -1 when no tab is selected.
     */
    fun getCurrentIndex() = tabs.indexOf(curSelect)

    fun getTabCount() = tabs.size

    fun removeAllTabs() {
        tabs.clear()
        removeAllViews()
    }

    fun setOnTabSelectedListener(onTabSelectedListener: OnTabSelectedListener) {
        tabCheckListener = onTabSelectedListener
    }
}
