/*
 * Shows a list of conversation plugins as a paged grid of eight per page, with a row of dot images
 * under it marking the selected page. All plugins sit in one shared list; addPlugin, addPlugins,
 * removePlugin and removeAllPlugin change it and, once bindView has built the pager, recompute the
 * page count, push it into PluginPagerAdapter and adjust the dots. The pager adapter makes one
 * GridView per page, whose PluginItemAdapter reads the shared list from that page's offset.
 * bindView builds the views on its first call only; later calls move the same pager into the given
 * container.
 */
package com.rentedex.im.extension.plugin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.setRound
import com.rentedex.im.extension.ConversationExtension
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.utile.glideA9File

class PluginAdapter(var extension: ConversationExtension) {


    lateinit var pluginPager: ViewGroup
    lateinit var viewPager: ViewPager
    private lateinit var indicator: LinearLayout
    private var pagerAdapter: PluginPagerAdapter? = null
    private var pagerContainer: ViewGroup? = null

    private val plugins = arrayListOf<Plugin>()

    /**
     * Index of the selected page, written by the page-change listener and read by item clicks and
     * setupIndicator.
     */
    private var currentPage = 0

    companion object {
        // plugins shown on one page
        private const val pageSize = 8
    }

    fun bindView(container: ViewGroup) {

        // pagerContainer doubles as the built-once flag and is set only at the end of this block.
        if (pagerContainer == null) {

            // Inflated without a parent so the same pager can later be moved between containers.
            pluginPager = LayoutInflater.from(container.context)
                .inflate(R.layout.rc_ext_plugin_pager, null) as ViewGroup

            viewPager = pluginPager.findViewById<View>(R.id.rc_view_pager) as ViewPager
            indicator = pluginPager.findViewById(R.id.rc_indicator) as LinearLayout
            viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageSelected(position: Int) {
                    // The old dot is reset before currentPage is overwritten, so the previous
                    // value is still known here.
                    updateIndicator(currentPage, position)
                    currentPage = position
                }
            })

            val size = plugins.size
            var pages = 0

            if (size > 0) {

                // number of pages, rounded up
                pages = size % pageSize
                // Rounds up: 17 plugins give 17 % 8 = 1, so 1, then plus 17 / 8 = 2, for 3 pages;
                // 16 plugins give exactly 2.
                pages = if (pages > 0) 1 else pages
                pages += size / pageSize

            }

            // The adapter keeps its own copy of the page and item counts, which the list mutators
            // overwrite later.
            pagerAdapter = PluginPagerAdapter(pages, size)
            viewPager.adapter = pagerAdapter
            viewPager.offscreenPageLimit = 1

            setupIndicator(pages, indicator)
            // Passing -1 skips the reset half of updateIndicator, so only dot 0 is drawn as
            // selected.
            updateIndicator(-1, 0)

            pagerContainer = pluginPager
        }

        // 218dp when the dot row is hidden (one page or none), 248dp when it is shown.
        container.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            if ((indicator.visibility == View.GONE)) 218.dp() else 248.dp()
        )

        (pagerContainer?.parent as? ViewGroup)?.removeView(pagerContainer)
        // A view has one parent, so the pager is first detached from any earlier container just
        // above.
        container.addView(pagerContainer)

    }

    /**
     * Appends one dot per page without clearing, so callers clear the row first; it also resizes
     * an already attached pager's parent to match the new visibility.
     */
    private fun setupIndicator(pages: Int, indicator: LinearLayout) {

        for (i in 0 until pages) {

            val view = LayoutInflater.from(indicator.context)
                .inflate(R.layout.rc_ext_indicator, null) as ImageView
            view.setImageResource(R.drawable.ic_dot)
            indicator.addView(view)

        }

        if (pages <= 1) {
            indicator.visibility = View.GONE
        } else {
            indicator.visibility = View.VISIBLE
        }

        pagerContainer?.apply {
            (this.parent as? ViewGroup)?.let {
                val dp = if ((this@PluginAdapter.indicator.visibility == View.GONE)) 218.dp() else 248.dp()
                it.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    dp
                )
            }
        }

        // Marks dot 0 as selected while resetting the dot of the stored page.
        updateIndicator(currentPage, 0)

    }


    fun addPlugin(plugin: Plugin) {

        val currentIndex = plugins.size

        // Inserting at the current size appends the plugin at the end.
        plugins.add(currentIndex, plugin)

        val size = plugins.size

        pagerAdapter?.let {

            // indicator is lateinit and is only set inside bindView, so this guards the dot
            // rebuild.
            if (size > 0 && ::indicator.isInitialized) {

                var pages = size % pageSize
                pages = if (pages > 0) 1 else pages
                pages += size / pageSize

                it.pages = pages
                it.items = size
                it.notifyDataSetChanged()

                indicator.removeAllViews()

                setupIndicator(pages, indicator)
            }
        }

    }

    fun addPlugins(plugins: List<Plugin>) {

        this.plugins.addAll(plugins)

        val size = this.plugins.size

        pagerAdapter?.let {
            if (size > 0 && ::indicator.isInitialized) {


                var pages = size % pageSize
                pages = if (pages > 0) 1 else pages
                pages += size / pageSize

                it.pages = pages
                it.items = size
                it.notifyDataSetChanged()

                indicator.removeAllViews()

                setupIndicator(pages, indicator)

            }
        }

    }

    fun getPluginCount(): Int {
        return plugins.size
    }

    /**
     * ArrayList.remove drops the first equal element and leaves the list as is when none matches.
     */
    fun removePlugin(plugin: Plugin) {


        plugins.remove(plugin)

        pagerAdapter?.let {
            if (::viewPager.isInitialized) {

                val size = plugins.size
                // The adapter and dots follow the new count, down to none.
                if (size >= 0) {

                    var pages = size % pageSize
                    pages = if (pages > 0) 1 else pages
                    pages += size / pageSize

                    it.pages = pages
                    it.items = size
                    it.notifyDataSetChanged()


                    val childCount = indicator.childCount
                    // Removing one plugin lowers the page count by at most one, so only the
                    // trailing dot is taken out.
                    if (childCount > pages) {
                        (childCount - 1).let {
                            if (it >= 0) {
                                indicator.removeViewAt(it)
                                updateIndicator(childCount, it)
                                if (pages <= 1) {
                                    indicator.visibility = View.GONE
                                }
                            }

                        }
                    }
                }
            }
        }

    }

    fun removeAllPlugin() {
        // The list is cleared, and a bound pager drops to no pages and no dots.
        plugins.clear()
        pagerAdapter?.let {
            it.pages = 0
            it.items = 0
            it.notifyDataSetChanged()
            indicator.removeAllViews()
            setupIndicator(0, indicator)
        }
    }

    /**
     * Resets the dot at currentPage and highlights the dot at selectIndex; a negative index skips
     * its half, and any index at or past the dot count skips both.
     */
    private fun updateIndicator(currentPage: Int, selectIndex: Int) {

        val indicatorCount = indicator.childCount

        if (indicatorCount > 0 && currentPage < indicatorCount && selectIndex < indicatorCount) {

            if (currentPage >= 0) {
                val imageView = indicator.getChildAt(currentPage) as ImageView
                imageView.setImageResource(R.drawable.ic_dot)
            }

            if (selectIndex >= 0) {
                val imageView = indicator.getChildAt(selectIndex) as ImageView
                imageView.setImageResource(R.drawable.ic_select_dot)
            }
        }

    }

    /**
     * pages and items are vars so the list mutators can change them before notifyDataSetChanged.
     */
    private inner class PluginPagerAdapter(var pages: Int, var items: Int) :

        PagerAdapter() {

        override fun getCount(): Int {
            return pages
        }

        override fun isViewFromObject(view: View, o: Any): Boolean {
            return view === o
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            val itemCount = items
            val gridView = LayoutInflater.from(container.context)
                .inflate(R.layout.rc_ext_plugin_grid_view, null) as GridView
            // Each page starts at its own offset in the shared list, for example page 2 at index
            // 16.
            gridView.adapter = PluginItemAdapter(position * pageSize, itemCount)
            val frameLayout = FrameLayout(container.context)
            frameLayout.addView(gridView)
            container.addView(frameLayout)

            // The wrapper itself is returned, which matches the identity test in isViewFromObject.
            return frameLayout
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getItemPosition(fragment: Any): Int {
            // POSITION_NONE makes ViewPager discard and rebuild every page on
            // notifyDataSetChanged, so grids pick up new counts.
            return POSITION_NONE
        }
    }

    private inner class PluginItemAdapter(val index: Int, private val count: Int) : BaseAdapter() {
        override fun getCount(): Int {
            // Cells left from this page's offset, capped at eight: with 19 items, the page at
            // index 16 shows min(8, 3) = 3.
            return pageSize.coerceAtMost(count - index)
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            var currentView = convertView

            // A recycled convertView already carries its ViewHolder in its tag, so inflation
            // happens only for new cells.
            if (currentView == null) {
                currentView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.rc_ext_plugin_item, parent, false) as ViewGroup
                val holder = ViewHolder(currentView)
                (currentView as View).tag = holder
            }

            currentView.setOnClickListener {

                // The plugin is resolved at click time from the pager's selected page and the cell
                // position.
                val currentIndex = currentPage * pageSize + position

                val plugin = plugins[currentIndex]

                plugin.onClick((it as View), extension)
            }

            val holder = currentView.tag as ViewHolder
            // The displayed plugin comes from this grid's own offset plus the cell position.
            val currentIndex = position + index

            var plugin = plugins[currentIndex]

            holder.imageView.setRound(6f)

            holder.imageView?.let { im ->


                im.glideA9File(
                    plugin.onGetIcon(parent.context),
                    parent.context.getDrawableSafety(R.drawable.ic_lined_add_bug),
                    modelFillType = "cover",
                    memoryCache = arrayOf(32.dpToPx(), 32.dpToPx())
                )

            }

            // The red hint is set in both branches because a recycled cell may still show the
            // previous plugin's state.
            if (plugin.showRed()) {
                holder.redHint.visibility = View.VISIBLE
            } else {
                holder.redHint.visibility = View.GONE
            }

            holder.textView!!.text = plugin.onGetTitle(parent.context)

            return currentView

        }

        /**
         * Caches the three child lookups so recycled cells skip findViewById.
         */
        private inner class ViewHolder(viewGroup: ViewGroup) {
            var imageView = viewGroup.findViewById<ImageView>(R.id.rc_ext_plugin_icon)
            var textView = viewGroup.findViewById<TextView>(R.id.rc_ext_plugin_title)
            var redHint = viewGroup.findViewById<View>(R.id.redHint)
        }
    }
}
