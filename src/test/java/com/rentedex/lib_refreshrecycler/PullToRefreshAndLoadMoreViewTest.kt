/*
 * Drives PullToRefreshAndLoadMoreView inside a visible activity with synthetic touch streams and
 * counts how often the handler's onRefresh and onLoadMore run. Each test instance builds one
 * activity, puts a RecyclerView in the frame, sets a counting handler and idles the main looper
 * before the first gesture. A refresh or load stays open until refreshComplete is called and the
 * looper idles, and the tests expect no second callback in that window. The adapter tests call
 * HeaderViewRecyclerAdapter directly, with no layout pass, to check position shifting and footer
 * binding.
 */
package com.rentedex.lib_refreshrecycler

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.common.android.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PullToRefreshAndLoadMoreViewTest {
    /**
     * setup and visible attach a window, so the frame set as content view is measured and receives
     * the dispatched touches.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().visible().get()
    private val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
    private val frame = PullToRefreshAndLoadMoreView(activity).apply {
        addView(list)
        reFreshContent()
        activity.setContentView(this)
    }
    private var refreshes = 0
    private var loads = 0

    init {
        frame.setCMPPullToReRefreshAndLoadMoreHandler(object : PullRefreshAndLoadMoreDefaultHandler() {
            override fun onRefresh(frame: PullToRefreshAndLoadMoreView) {
                refreshes++
            }

            override fun onLoadMore(frame: PullToRefreshAndLoadMoreView) {
                loads++
            }
        })
        // Idling after the handler is set lets layout and posted work finish, so the frame has a
        // size before drag sends events.
        idle()
    }

    /**
     * Runs main-looper tasks that are due within the next 500 ms, advancing the clock so delayed
     * tasks such as settle animations also run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /**
     * Sends one gesture. The first y is DOWN, the last is UP and the rest are MOVE, all at x=100
     * and 16 ms apart from one start time. Repeating the last y, as in 400, 300, 100, 100, makes
     * the release land where the last move ended.
     */
    private fun drag(vararg ys: Float) {
        val t = SystemClock.uptimeMillis()
        ys.forEachIndexed { i, y ->
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                ys.lastIndex -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16L, action, 100f, y, 0))
        }
    }

    @Test
    fun pullingUpAtTheEndLoadsTheNextPageAndCompleteAllowsAnother() {
        // An upward drag of 300 px on the list counts as a pull at the end, so it loads once and
        // does not refresh.
        drag(400f, 300f, 100f, 100f)
        assertEquals(1, loads)
        assertEquals(0, refreshes)

        // A second pull while the first load is still open is ignored.
        drag(400f, 300f, 100f, 100f)
        assertEquals(1, loads)
        // refreshComplete followed by idle closes the load, and after that the same pull loads
        // again.
        frame.refreshComplete()
        idle()
        drag(400f, 300f, 100f, 100f)
        assertEquals(2, loads)
    }

    @Test
    fun autoRefreshRunsOnceUntilCompleteAndAShortPullDoesNothing() {
        // A second autoRefresh before refreshComplete does not call onRefresh again.
        frame.autoRefresh()
        frame.autoRefresh()
        assertEquals(1, refreshes)
        frame.refreshComplete()
        idle()

        // A 30 px downward pull is too short to refresh. The idle lets it spring back, and then a
        // 200 px pull triggers the second refresh.
        drag(100f, 120f, 130f, 130f)
        idle()
        assertEquals(1, refreshes)
        drag(100f, 200f, 300f, 300f)
        assertEquals(2, refreshes)
        assertEquals(0, loads)
    }

    @Test
    fun headerAdapterShiftsWrappedChangesAndShowsFooterStates() {
        val items = mutableListOf("a", "b")
        val inner = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = items[position]
            }

            override fun getItemCount() = items.size
        }
        // With one header, inner position 2 becomes adapter position 3. The count of 5 is one
        // header, three items and one footer.
        val adapter = HeaderViewRecyclerAdapter(activity, list, inner, true)
        adapter.addHeaderView(TextView(activity))
        val inserted = mutableListOf<Int>()
        // Records only the start position of each inserted range that the wrapper forwards.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                inserted += positionStart
            }
        })
        items += "c"
        inner.notifyItemInserted(2)
        assertEquals(listOf(3), inserted)
        assertEquals(5, adapter.itemCount)

        // Position 4 is the last one, the footer. It is created and bound by hand because the list
        // never lays out.
        val footer = adapter.onCreateViewHolder(list, adapter.getItemViewType(4))
        adapter.onBindViewHolder(footer, 4)
        // State 1 with no text shows the complete row with the no_more_data text. State 0 hides
        // that row and puts the given text in the load-more row.
        adapter.setFooter(1, null)
        assertEquals(View.VISIBLE, footer.itemView.findViewById<View>(R.id.recyclerView_ll_complete).visibility)
        assertEquals(activity.getString(R.string.no_more_data),
            footer.itemView.findViewById<TextView>(R.id.recyclerView_tv_loadcomlete).text.toString())
        adapter.setFooter(0, "Page 2")
        assertEquals(View.GONE, footer.itemView.findViewById<View>(R.id.recyclerView_ll_complete).visibility)
        assertEquals("Page 2", footer.itemView.findViewById<TextView>(R.id.recyclerView_tv_loadmore).text.toString())
    }

    @Test
    fun loadMoreFooterMovesToTheHolderItIsBoundTo() {
        val inner = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

            override fun getItemCount() = 0
        }
        // The inner adapter is empty, so position 0 is the footer.
        val adapter = HeaderViewRecyclerAdapter(activity, list, inner, true)
        val old = adapter.onCreateViewHolder(list, adapter.getItemViewType(0))
        adapter.onBindViewHolder(old, 0)
        // after a refresh the footer is bound into another holder while the old one still holds it
        val next = adapter.onCreateViewHolder(list, adapter.getItemViewType(0))
        adapter.onBindViewHolder(next, 0)
        // The footer view moves to the holder bound last and leaves the old holder's container
        // empty, because an Android view can have only one parent.
        assertEquals(0, (old.itemView as android.view.ViewGroup).childCount)
        assertEquals(1, (next.itemView as android.view.ViewGroup).childCount)
    }
}
