/*
 * Shows a horizontally scrolling strip of rectangular tabs, held in a LinearLayout container
 * inside the scroll view. Callers build each tab's view with newTab and register it with addTab,
 * which rebuilds the container and attaches a click handler to every tab. A click updates the
 * selected flags and selectTab and reports to OnTabSelectedListener. changeView then repaints
 * every tab by walking the child-index layout that newTab creates, and the strip scrolls to center
 * the clicked tab. selectIndex and clearSelectedStates reach the same states from code.
 */
package com.rentedex.lib_a9im.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.rentedex.a9common.utils.setTypeBold
import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getFilteredDrawable
import com.rentedex.common.android.subChar
import com.rentedex.common.android.textSp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.lib_a9im.R

/**
 * 矩形Tab布局
 *
 * 1.定义主布局和外部容器
 * 2.定义点击事件和切换事件
 * 3.定义每个Tab的内容
 */
class RectangleTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The tab that changeView paints as active; it is set by a click, cleared by
     * clearSelectedStates, and ignored while it is not in tabs.
     */
    private var selectTab: Tab? = null
    /**
     * List order sets each Tab.position and the order of views in the container.
     */
    private val tabs = arrayListOf<Tab>()
    var gradualView: View? = null//渐变层

    private var mPaint: Paint = Paint()

    private var onTabSelectedListener: OnTabSelectedListener? = null

    /**
     * These defaults are replaced in init by resource colors: the first two are tab backgrounds,
     * the FC pair are title colors, and lineColor is the divider color used by newTab.
     */
    private var activeColor = 0xff0000ff.toInt()
    private var noActiveColor = 0xffffffff.toInt()
    private var activityColorFC = 0xffcccccc.toInt()
    private var noActivityColorFC = 0xffffffff.toInt()
    private var lineColor = 0xff444444.toInt()

    /**
     * The single child of the scroll view, holding every tab view; it is attached during
     * construction, before the init block runs.
     */
    private val container: LinearLayout = LinearLayout(context).also {
        it.gravity = Gravity.CENTER_VERTICAL
        addView(it)
    }

    private fun scrollTo(view: View) {
        // Posted so the tab has been laid out and its left and width are current.
        post {
            // Centers the tab in the viewport, e.g. tab left 300, tab width 100, strip width 400
            // gives 300 - 200 + 50 = 150.
            val left = view.left - width / 2 + view.width / 2
            smoothScrollTo(left, 0)
        }
    }

    init {
        activeColor = ContextCompat.getColor(context, R.color.tsp_fill_ultraweak);
        noActiveColor = ContextCompat.getColor(context, R.color.tsp_fill_ultraweak);
        activityColorFC= ContextCompat.getColor(context, R.color.text_ultrastrong);
        noActivityColorFC= ContextCompat.getColor(context, R.color.text_strong);
        lineColor= ContextCompat.getColor(context, R.color.border_weak);
        mPaint.strokeWidth = 0.5f.dpToPx().toFloat()
    }

    private fun updateView() {
        // Every view is removed and re-added so the container order matches tabs after each
        // addTab, and each tab gets its click handler again.
        container.removeAllViews()
        tabs.forEachIndexed { index, tab ->
            tab.position = index
            container.addView(tab.view)
            tab.view.throttleFirstClick {
                // A click on the tab already marked selected only reports reselection, and the
                // flags stay as they are.
                if (tab.selected) {
                    onTabSelectedListener?.onTabReselected(tab)
                } else {
                    tab.view.isSelected = true
                    tab.selected = true
                    selectTab = tab
                    onTabSelectedListener?.onTabSelected(tab)
                    // Every other tab is cleared and reported through onTabUnselected, even tabs
                    // that were not selected, and this happens after onTabSelected, so listeners
                    // see the new tab before any old one is released.
                    tabs.forEach {
                        if (it != tab) {
                            it.view.isSelected = false
                            it.selected = false
                            onTabSelectedListener?.onTabUnselected(it)
                        }
                    }
                }
                // Repaint and scrolling run for reselection as well as for a new selection.
                changeView()
                scrollTo(tab.view)
            }
        }
        // Paints the rebuilt strip once without waiting for a click.
        changeView()
    }

    fun addTab(tab: Tab) {
        tab.position = tabs.size
        tabs.add(tab)
        updateView()
    }

    /**
     * 刷新UI
     */
    fun changeView() {
        // First pass resets every tab to the inactive look; the second pass then highlights only
        // selectTab.
        tabs.forEachIndexed { index, tab ->
            val view = tab.view
            if (view is LinearLayout) {
                // Indexes assume newTab's layout: child 0 is the divider, and child 1 is the inner
                // row holding the title TextView and the arrow ImageView. getChildAt returns null
                // for a missing index, and the is checks skip it.
                if (view.childCount > 0) {
                    // The divider is hidden on the first tab only, so dividers appear between tabs
                    // and never before the first.
                    view.getChildAt(0).visibility =
                        if (index == 0) View.INVISIBLE else View.VISIBLE
                    val view2 = view.getChildAt(1)
                    if (view2 is LinearLayout) {
                        val view2_1 = view2.getChildAt(0)
                        if (view2_1 is TextView) {
                            view2_1.setTextColor(noActivityColorFC)
                            view2_1.setTypeBold(false)
                        }
                        val view2_2 = view2.getChildAt(1)
                        if (view2_2 is ImageView) {
                            view2_2.visibility = View.GONE
                        }
                    }
                }
                view.setBackgroundColor(noActiveColor)
            }
        }

        // Reads the selected tab by its stored position, which updateView kept equal to its index.
        if (selectTab !== null && tabs.contains(selectTab!!)) {
            val selectTab = selectTab!!
            val index = selectTab.position
            val view = selectTab.view
            if (view is LinearLayout) {
                if (view.childCount > 0) {
                    val view2 = view.getChildAt(1)
                    // Applies only when child 1 is itself a TextView; tabs built by newTab hold a
                    // LinearLayout there, so they take the branch below.
                    if (view2 is TextView) {//内容文字
                        view2.setTextColor(activityColorFC)
                        view2.setTypeBold(true)

                        // The arrow drawable is added only from position 2 on, e.g. position 1
                        // with showRight gets no drawable here.
                        if (index > 1 && selectTab.showRight) {
                            view2.setCompoundDrawablesWithIntrinsicBounds(
                                null, null, view2.context.getFilteredDrawable(
                                    id = R.drawable.im_arrow_down, color = R.color.c_theme_fc
                                ), null
                            )
                        }
                    }
                    val view2_1 = view.getChildAt(1)
                    if (view2_1 is LinearLayout) {//切换按钮
                        val view2_2 = view2_1.getChildAt(0)
                        if (view2_2 is TextView) {//内容文字
                            view2_2.setTextColor(activityColorFC)
                            view2_2.setTypeBold(true)
                        }
                        val view2_3 = view2_1.getChildAt(1)
                        // The arrow shows for a selected showRight tab at position 1 or later; at
                        // position 0 it stays GONE from the first pass.
                        if (view2_3 is ImageView && index > 0 && selectTab.showRight) {
                            view2_3.visibility = View.VISIBLE
                        }

                    }
                }
                view.setBackgroundColor(activeColor)
            }
        }
    }

    /**
     * Afterward no tab is painted active, and a click on the former tab goes through the selection
     * branch again because its flag is false.
     */
    fun clearSelectedStates() {
        selectTab?.selected = false
        selectTab = null
        changeView()
    }

    fun getContainer() = container

    fun setOnTabSelectedListener(onTabSelectedListener: OnTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener
    }

    /**
     * Builds a tab view but does not add it; pass the result to addTab. The view is a weighted
     * outer row holding a divider, then an inner row holding the title and an arrow, and
     * changeView depends on these child positions. Passing selected = true sets the Tab flag and
     * view state but not selectTab, so changeView still paints it inactive and its first click
     * reports onTabReselected.
     */
    fun newTab(
        context: Context, title: String, selected: Boolean = false, showRight: Boolean = false
    ): Tab {
        val contTab = LinearLayout(context)
        val contTab_params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        contTab_params.weight = 1f
        contTab.layoutParams = contTab_params
        contTab.orientation = LinearLayout.HORIZONTAL
        contTab.gravity = Gravity.CENTER_VERTICAL
        contTab.setBackgroundColor(noActiveColor)

        val line = View(context)
        val line_params = FrameLayout.LayoutParams(0.5f.dpToPx(), 12.dpToPx())
        line.layoutParams = line_params
        line.setBackgroundColor(lineColor)
        // Hidden at creation; changeView decides its visibility by position.
        line.visibility = View.INVISIBLE
        contTab.addView(line)

        val contTab2 = LinearLayout(context)
        val contTab2_params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        contTab2_params.gravity = Gravity.CENTER
        contTab2_params.weight =1f
        contTab2.layoutParams = contTab2_params
        contTab2.setPadding(20.dpToPx(), 2.dpToPx(), 20.dpToPx(), 2.dpToPx())

        val containerText = TextView(context)
        val containerText_params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        containerText.layoutParams = containerText_params
        containerText.gravity = Gravity.CENTER
        containerText.textSp = 14f
        containerText.isSingleLine = true
        // The title goes through subChar(8) and is kept to one line.
        containerText.text = title.subChar(8)
        containerText.setTextColor(noActivityColorFC)
        contTab2.addView(containerText)

        val imageView = ImageView(context)
        val imageLayout =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        imageView.setPadding(2.dp(), 0, 0, 0)
        imageLayout.gravity = Gravity.CENTER_VERTICAL
        imageView.layoutParams = imageLayout
        // Stays gone until changeView shows it for a selected showRight tab.
        imageView.visibility = View.GONE
        imageView.setImageDrawable(
            context.getFilteredDrawable(
                id = R.drawable.im_arrow_down, color = R.color.text_ultrastrong
            )
        )
        contTab2.addView(imageView)


        contTab.addView(contTab2)

        return Tab(contTab, selected, 1f,showRight)
    }

    /**
     * Only the list is cleared: views stay in the container until the next addTab rebuilds it, and
     * changeView ignores selectTab while it is not in the list.
     */
    fun removeAllTabs() {
        tabs.clear()
    }

    fun selectIndex(index: Int) {
        this.post {
            // Posted so it runs after pending layout. A negative index becomes 0, and an index
            // past the end does nothing, e.g. 5 with three tabs. The click reuses the handler
            // attached in updateView.
            var selectIndex = index
            if (index < 0) selectIndex = 0
            if (tabs.size > selectIndex) tabs[selectIndex].view.performClick()
        }
    }

    /**
     * Pairs a tab view with its selection flag; position is assigned by the layout, not by the
     * caller.
     */
    class Tab(
        val view: View,
        var selected: Boolean = false,
        var weight: Float = 1f,
        var showRight: Boolean = false,
    ) {
        var position = 0

        init {
            // Keeps the view's selected state in step with the flag passed at creation.
            view.isSelected = selected
        }
    }


    /**
     * Callbacks from a tab click, in this order for a new selection: onTabSelected for the clicked
     * tab, then onTabUnselected for each other tab.
     */
    interface OnTabSelectedListener {
        fun onTabSelected(tab: Tab)
        fun onTabUnselected(tab: Tab)
        fun onTabReselected(tab: Tab)
    }
}
