package com.rentedex.a9

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9.main.MainActivity
import com.rentedex.im.ImSession
import com.rentedex.im.all
import com.rentedex.lib_a9im.conversation.FragmentMsg
import com.rentedex.lib_http.HttpRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The main screen as alice sees it after signing in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ShellScreensTest {
    @Before
    fun signIn() = ImSession.start("alice", "alice123")

    @After
    fun tearDown() = ImSession.stop()

    @Test
    fun messageListsLastRowShowsAboveTheTabBar() {
        // one conversation more than the server's app messages and the file assistant: the list is longer than the screen
        ImSession.asBob("/im/send", JSONObject().put("type", "private").put("targetId", "usr1000001").put("objectName", "RC:TxtMsg")
            .put("content", JSONObject().put("content", "Are you in?").toString()).put("persisted", true))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun list() = main.supportFragmentManager.fragments.filterIsInstance<FragmentMsg>().firstOrNull()?.view?.all<RecyclerView>()?.firstOrNull()
        assertTrue(ImSession.waitFor { (list()?.adapter?.itemCount ?: 0) >= 5 })
        // the bar takes its final place once the server's version is known (SetNavMarginAdjuster)
        ImSession.await(HttpRequest.getMicroServiceVersion("m5"))
        val rows = list()!!
        rows.scrollToPosition(rows.adapter!!.itemCount - 1)
        val until = System.currentTimeMillis() + 1000
        ImSession.waitFor { System.currentTimeMillis() > until }
        val last = rows.layoutManager!!.findViewByPosition(rows.adapter!!.itemCount - 1)!!
        assertTrue(rows.computeVerticalScrollRange() > rows.height)
        assertTrue("last row ends at ${bottom(last)}, the bar starts at ${top(main.tabLayout)}", bottom(last) <= top(main.tabLayout))
    }

    private fun top(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]

    private fun bottom(view: View) = top(view) + view.height
}
