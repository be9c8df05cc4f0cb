/*
 * Builds a horizontal row of selectable text tabs, each with a short indicator line beneath its
 * title. newTab creates a tab's view, with the line as child 0 and the title as child 1, and can
 * mark the tab as the current selection. addTab appends the tab and rebuilds the inner container,
 * attaching a click handler to each tab. A click updates the selected flags, calls the listener
 * and restyles every tab through changeView. The shared selectTab field decides which tab
 * changeView highlights.
 */
package com.rentedex.lib_view_style.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.padding
import com.rentedex.common.android.setTextSp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.lib_view_style.R

class BottomLineTabLayout : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(context: Context) : this(
        context,
        null
    )

    /**
     * The only direct child of this layout; tab views are placed inside it, never directly in this
     * layout.
     */
    val container = LinearLayout(context)
        .apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER
        }
        .also { addView(it) }

    /**
     * Kept in display order, so each tab's position equals its index here.
     */
    private val tabs: MutableList<Tab> = ArrayList()

    /**
     * newTab can set this before the tab is added, which is why changeView checks that the tab is
     * in tabs before highlighting it.
     */
    private var selectTab: Tab? = null

    class Tab(
        val view: View,
        var selected: Boolean = false,
        var weight: Float = 1.0f
    ) {
        var position = 0

        /**
         * Copies the initial flag into the view's selected state so selector drawables match it
         * from the start.
         */
        init {
            view.isSelected = selected
        }
    }

    private var onTabSelectedListener: OnTabSelectedListener? = null

    fun setOnTabSelectedListener(onTabSelectedListener: OnTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener
    }

    /**
     * Every call rebuilds all tab views and click handlers, not just the new one.
     */
    fun addTab(tab: Tab) {
        tab.position = tabs.size
        tabs.add(tab)
        updateView()
    }


    /**
     * Returns a tab without adding it; the caller passes it to addTab. With zero width and weight
     * 1, added tabs share the row equally, so three tabs each get a third.
     */
    fun newTab(
        context: Context,
        title: String,
        selected: Boolean = false
    ): Tab {
        val tab = FrameLayout(context).apply {
            layoutParams = LayoutParams(
                0.dp,
                LayoutParams.WRAP_CONTENT
            ).also {
                it.weight = 1.0f
            }

        }

        // Indicator line, 29 by 5 dp and centred; changeView finds it as child 0, so it must be
        // added before the title.
        View(context).apply {
            layoutParams = FrameLayout.LayoutParams(29.dp, 5.dp).also {
                it.gravity = Gravity.CENTER
                it.setMargins(0, 8.dp, 0, 0)
            }
            setBackgroundResource(R.drawable.line_gradient_one)

            visibility = if (selected) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

        }.also {
            tab.addView(it)
        }


        // Title, found by changeView as child 1.
        TextView(context)
            .apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).also {
                    it.gravity = Gravity.CENTER
                }
                padding(14.dp)
                setBackgroundResource(R.drawable.bt_bg_f)
                setTextColor(getColorSafety(this, R.color.bt_t))
                text = title
                isSelected = selected
                setTextSp(14f)
            }
            .also { tab.addView(it) }
        val tab2 = Tab(tab, selected)
        if (selected) {
            selectTab = tab2
        }
        return tab2
    }

    /**
     * Posting defers the click until after pending layout work. A negative index is treated as 0,
     * and an index at or past the end does nothing: with three tabs, -3 selects tab 0 and 5 is
     * ignored.
     */
    fun selectIndex(position: Int) {
        this.post {

            val i = if (position < 0) {
                0
            } else {
                position
            }
            if (tabs.size > i) {
                // The click goes through the handler set in updateView, so the listener is called
                // as for a user tap.
                tabs[i].view.performClick()
            }
        }
    }

    /**
     * Views are removed and added again in list order, and positions are reassigned to match.
     */
    private fun updateView() {
        container.removeAllViews()
        tabs.forEachIndexed { index, tab ->
            tab.position = index
            container.addView(tab.view)
            tab.view.throttleFirstClick {
                val scrollTo: View
                // Tapping the selected tab only reports a reselect and leaves the flags unchanged.
                if (tab.selected) {
                    onTabSelectedListener?.onTabReselected(tab)
                    scrollTo = tab.view
                } else {
                    tab.view.isSelected = true
                    tab.selected = true
                    selectTab = tab
                    // The listener gets onTabSelected before any onTabUnselected, and every other
                    // tab is reported as unselected, even one that was not selected before.
                    onTabSelectedListener?.onTabSelected(tab)
                    scrollTo = tab.view
                    tabs.forEach {
                        if (it != tab) {
                            it.view.isSelected = false
                            it.selected = false
                            onTabSelectedListener?.onTabUnselected(it)
                        }
                    }
                }
                changeView()
                scrollTo(scrollTo)
            }

        }
        changeView()
    }


    /**
     * Relies on the child order from newTab. Tabs with fewer than two children are not restyled.
     */
    fun changeView() {
        val selecTab = selectTab
        tabs.forEachIndexed { _, tab ->
            if (tab != selecTab) {
                (tab.view as? FrameLayout)?.let {
                    if (it.childCount > 1) {

                        it.getChildAt(0)?.visibility = View.INVISIBLE
                        (it.getChildAt(1) as? TextView)?.apply {
                            isSelected = false
                            typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            setTextColor(getColorSafety(this, R.color.gray_50))
                        }
                    }
                }
            }
        }

        // If the remembered tab is no longer in the list, the other tabs stay greyed and nothing
        // is highlighted.
        selecTab?.let {
            if (!tabs.contains(it)) {
                return
            }
            (it.view as? FrameLayout)?.let {
                if (it.childCount > 1) {
                    it.getChildAt(0)?.visibility = View.VISIBLE
                    (it.getChildAt(1) as? TextView)?.apply {
                        isSelected = true
                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        setTextColor(getColorSafety(this, R.color.text_ultrastrong))

                    }

                }

            }
        }


    }


    interface OnTabSelectedListener {
        fun onTabSelected(tab: Tab)
        fun onTabUnselected(tab: Tab)
        fun onTabReselected(tab: Tab)
    }

    // Scrolling to the clicked tab is not performed.
    private fun scrollTo(view: View) {
    }


}
