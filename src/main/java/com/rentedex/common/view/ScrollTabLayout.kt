/*
 * A strip of text tabs with a sliding indicator bar beneath them, inflated from a layout that
 * supplies the tab row and the bar. setTabs builds one equal-weight TextView per string resource
 * and then selects tab 0; clicks and select() both ask onTabSelectedListener for approval before
 * recording curIndex and targetIndex, recoloring the text and positioning the bar. Hidden (GONE)
 * tabs are skipped when computing positions, so the bar's slot is the tab's rank among visible
 * tabs. select() retries through a coroutine Job until the view has a width, and that job is
 * cancelled on detach or on the next select.
 */
package com.rentedex.common.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.rentedex.common.R
import com.rentedex.common.utils.interval
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class ScrollTabLayout : LinearLayout {

    private val tabs: LinearLayout
    private val scrollBar: TextView
    var onTabSelectedListener: OnTabSelectedListener? = null
    /**
     * String resource ids of the current tabs, kept so refreshLanguage can reload their text; it
     * is set only by setTabs, so calling refreshLanguage first throws.
     */
    lateinit var reses: ArrayList<Int>

    /**
     * Time of the last click that changed the tab; clicks within 300 ms of it are ignored.
     */
    private var lastClick = 0L.toLong()

    /**
     * Pending retry job from select(); a new select cancels the previous one.
     */
    var disposable: Job? = null
    /**
     * Index whose selection has been applied, or -1 to force the next select to re-apply even the
     * same index.
     */
    private var curIndex = -1
    /**
     * Read by the tab click handlers; disabling also dims the view to half alpha.
     */
    private var enabled = true

    /**
     * Last index requested through select() or a click; refreshLanguage and setIndexVisibility use
     * it to restore the selection.
     */
    private var targetIndex: Int = 0

    /**
     * Zero means unset, in which case getColor and getSelectedColor fall back to R.color.cont_fc.
     */
    private var color: Int = 0
    private var selectedColor: Int = 0
    private var textSize: Int = 0

    /**
     * Animates the bar's start margin over 200 ms from its current value to the centre of the
     * visible slot for index. Example: 4 tabs with tab 1 GONE and index 3 gives cur = 3 and i = 2;
     * at width 600, w = 200 and a 40 px bar goes to 2*200 + (200-40)/2 = 480. Returns without
     * animating while the view is unmeasured (w == 0).
     */
    private fun animScrollBar(index: Int) {
        var cur = 0
        var i = index
        for (k in 0 until tabs.childCount) {
            if (tabs.getChildAt(k).visibility == VISIBLE) {
                cur += 1
            } else if (k < i) {
                i -= 1
            }
        }
        val w = measuredWidth / cur
        if (w == 0) return
        scrollBar.maxWidth = w
        val params = scrollBar.layoutParams as LayoutParams
        ValueAnimator.ofFloat(
            params.marginStart.toFloat(),
            (i * w + (w - scrollBar.measuredWidth) / 2).toFloat()
        ).apply {
            addUpdateListener {
                val updated = scrollBar.layoutParams as LayoutParams
                updated.marginStart = (it.animatedValue as Float).toInt()
                scrollBar.layoutParams = updated
            }
            duration = 200
            start()
        }
    }

    /**
     * When neither colour is set, both getters return the same resource colour, so callers skip
     * recoloring.
     */
    private fun getColor(): Int = if (color == 0) resources.getColor(R.color.cont_fc) else color
    private fun getSelectedColor(): Int =
        if (selectedColor == 0) resources.getColor(R.color.cont_fc) else selectedColor

    /**
     * Reloads each tab's text from reses, then resets curIndex so select re-applies targetIndex
     * with the fresh layout.
     */
    fun refreshLanguage(context: Context) {
        reses.forEachIndexed { index, res ->
            (tabs.getChildAt(index) as? TextView)?.text = context.getString(res)
        }
        curIndex = -1
        select(targetIndex)
    }


    /**
     * Stores the colours and size for tabs created later and restyles the existing ones, giving
     * the selected colour to curIndex; returns this for chaining.
     */
    fun setTextStyle(
        color: Int, selectedColor: Int, textSize: Int = 14
    ): ScrollTabLayout {
        this.color = color
        this.selectedColor = selectedColor
        this.textSize = textSize
        tabs.run {
            repeat(childCount) {
                (tabs.getChildAt(it) as? TextView)?.run {
                    setTextColor(
                        if (curIndex == it)
                            selectedColor
                        else
                            color)
                    setTextSize(textSize.toFloat())
                }
            }
        }
        return this
    }

    /**
     * Each constructor inflates the same layout without attaching it, adds it as the only child
     * and looks up the tab row and bar, so tabs and scrollBar are set on every path.
     */
    constructor(context: Context) : super(context) {
        val v = LayoutInflater.from(context).inflate(
            R.layout.login_anime_tab_layout,
            this,
            false
        )
        addView(v)
        tabs = v.findViewById(R.id.login_anime_tabs)
        scrollBar = v.findViewById(R.id.login_anime_scroll_bar)
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        val v = LayoutInflater.from(context).inflate(
            R.layout.login_anime_tab_layout,
            this,
            false
        )
        addView(v)
        tabs = v.findViewById(R.id.login_anime_tabs)
        scrollBar = v.findViewById(R.id.login_anime_scroll_bar)
    }

    constructor(context: Context, attr: AttributeSet?, defAttrs: Int) : super(
        context,
        attr,
        defAttrs
    ) {
        val v = LayoutInflater.from(context).inflate(
            R.layout.login_anime_tab_layout,
            this,
            false
        )
        addView(v)
        tabs = v.findViewById(R.id.login_anime_tabs)
        scrollBar = v.findViewById(R.id.login_anime_scroll_bar)
    }

    constructor(context: Context, attr: AttributeSet, defAttrs: Int, defStyle: Int) : super(
        context,
        attr,
        defAttrs,
        defStyle
    ) {
        val v = LayoutInflater.from(context).inflate(
            R.layout.login_anime_tab_layout,
            this,
            false
        )
        addView(v)
        tabs = v.findViewById(R.id.login_anime_tabs)
        scrollBar = v.findViewById(R.id.login_anime_scroll_bar)
    }

    /**
     * Ignores out-of-range or hidden indices. Because the view may not be measured yet, the bar is
     * placed by a repeating task on the main dispatcher rather than immediately.
     */
    fun select(index: Int) {
        if (index < 0 || index >= tabs.childCount) {
            return
        }
        if (tabs.getChildAt(index).visibility != VISIBLE) return
        targetIndex = index
        disposable?.run {
            if (!isCancelled) {
                cancel()
            }
        }
        // Polls until the tabs have been measured; gives up after 10 ticks
        disposable = interval(300, Dispatchers.Main) {
            // Already applied with the bar placed at a non-zero margin: nothing to do.
            if (curIndex == targetIndex) {
                val params = scrollBar.layoutParams as LayoutParams
                if (params.marginStart != 0) return@interval true
            }
            var i = index
            var count = 0
            for (k in 0 until tabs.childCount) {
                if (tabs.getChildAt(k).visibility == VISIBLE) {
                    count += 1
                } else if (k < i) {
                    i -= 1
                }
            }
            if (count == 0) return@interval true
            val w = measuredWidth / count
            // Proceeds when a slot width exists, or with a single visible tab even at width 0, and
            // only if the listener accepts; with no listener this branch is never taken and the
            // task only ends through the tick limit.
            if ((w > 0 || count < 2) && onTabSelectedListener?.onSelected(index) == true) {
                curIndex = index
                scrollBar.maxWidth = w
                val params = scrollBar.layoutParams as LayoutParams
                // Same centring formula as animScrollBar, but set at once without animation.
                params.marginStart = i * w + (w - scrollBar.measuredWidth) / 2
                scrollBar.layoutParams = params

                if (getColor() != getSelectedColor()) {
                    for (k in 0 until tabs.childCount) {
                        (tabs.getChildAt(k) as? TextView)?.run {
                            setTextColor(getColor())
                        }
                    }
                    (tabs.getChildAt(index) as? TextView)?.run {
                        setTextColor(getSelectedColor())
                    }
                }
                // True marks the done cases, false the retry case.
                return@interval true
            } else if (it > 10 || count == 0) {
                return@interval true
            } else {
                return@interval false
            }
        }
    }

    /**
     * Stops the polling job so it does not touch the views after the layout leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.run {
            if (!isCancelled) {
                cancel()
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        alpha = if (enabled) 1f else .5f
    }

    /**
     * Shows or hides one tab. Hiding the current or target tab moves the selection to the first
     * visible tab; any other change re-applies curIndex so the bar matches the new slot widths.
     * The whole layout is hidden when fewer than two tabs remain visible.
     */
    fun setIndexVisibility(index: Int, visible: Boolean) {
        if (index < 0 || index >= tabs.childCount) {
            return
        }

        val oldVisible = tabs.getChildAt(index).visibility == VISIBLE
        tabs.getChildAt(index).visibility = if (visible) VISIBLE else GONE
        if (!visible && oldVisible && (index == curIndex || index == targetIndex)) {
            curIndex = -1
            var left = 0
            while (left < tabs.childCount) {
                if (tabs.getChildAt(left).visibility == VISIBLE) {
                    select(left)
                    break
                }
                left++
            }
        } else {
            val t = curIndex
            curIndex = -1
            // When t is -1, select returns at once, so nothing is re-applied.
            select(t)
        }
        var c = 0
        for (k in 0 until tabs.childCount) {
            if (tabs.getChildAt(k).visibility == VISIBLE) {
                c += 1
            }
            if (c > 1) break
        }
        visibility = if (c > 1) VISIBLE else GONE
    }

    /**
     * Rebuilds all tabs from string resources; equal weight gives each tab the same share of the
     * row. Each click is ignored while disabled or within 300 ms of the last tab change, and only
     * takes effect if the listener returns true.
     */
    fun setTabs(arrayList: ArrayList<Int>) {
        reses = arrayList
        tabs.removeAllViews()
        arrayList.forEachIndexed { index, res ->
            val tab = TextView(context)
            tab.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT).apply {
                weight = 1f
            }
            tab.text = context.getString(res)
            tab.gravity = Gravity.CENTER
            tab.setTextColor(getColor())
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())

            tabs.addView(tab)
            tab.setOnClickListener {
                if (!enabled) return@setOnClickListener
                if (System.currentTimeMillis() - lastClick < 300) return@setOnClickListener
                if (onTabSelectedListener?.onSelected(index) == true) {
                    // Re-clicking the current tab still recolors and animates, but does not
                    // restart the 300 ms window.
                    if (curIndex != index) {
                        lastClick = System.currentTimeMillis()
                        curIndex = index
                        targetIndex = index
                    }
                    if (getColor() != getSelectedColor()) {
                        for (k in 0 until tabs.childCount) {
                            (tabs.getChildAt(k) as? TextView)?.run {
                                setTextColor(getColor())
                            }
                        }
                        (tabs.getChildAt(index) as? TextView)?.run {
                            setTextColor(getSelectedColor())
                        }
                        animScrollBar(index)
                    } else {
                        animScrollBar(index)
                    }
                }
            }
        }
        select(0)
    }


    interface OnTabSelectedListener {
        fun onSelected(index: Int): Boolean
    }
}
