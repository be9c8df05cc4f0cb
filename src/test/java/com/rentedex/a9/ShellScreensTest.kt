package com.rentedex.a9

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9.main.MainActivity
import com.rentedex.im.ImSession
import com.rentedex.im.all
import com.rentedex.lib_a9im.conversation.FragmentMsg
import com.rentedex.lib_http.HttpRequest
import org.json.JSONArray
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
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun messageListsLastRowShowsAboveTheTabBar() {
        // bob writes alice, R&D Team and two new groups with her: with the server's app messages and the file assistant,
        // eight conversations, longer than the 720x1280 screen
        fun say(type: String, to: String) = ImSession.asBob("/im/send", JSONObject().put("type", type).put("targetId", to)
            .put("objectName", "RC:TxtMsg").put("content", JSONObject().put("content", "Are you in?").toString()).put("persisted", true))
        say("private", "usr1000001")
        say("group", "grp1000001")
        for (name in listOf("Lunch", "Trip")) say("group", (ImSession.asBob("/m5/group/create",
            JSONObject().put("userIds", JSONArray().put("usr1000001")).put("name", name)) as JSONObject).getString("groupId"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun msg() = main.supportFragmentManager.fragments.filterIsInstance<FragmentMsg>().firstOrNull()
        fun list() = msg()?.view?.all<RecyclerView>()?.firstOrNull()
        assertTrue(ImSession.waitFor { (list()?.adapter?.itemCount ?: 0) >= 8 })
        // the bar takes its final place once the server's version is known (SetNavMarginAdjuster)
        ImSession.await(HttpRequest.getMicroServiceVersion("m5"))
        val rows = list()!!
        rows.scrollToPosition(rows.adapter!!.itemCount - 1)
        ImSession.idle(1000)
        val last = rows.layoutManager!!.findViewByPosition(rows.adapter!!.itemCount - 1)!!
        assertTrue(rows.computeVerticalScrollRange() > rows.height)
        // the list runs to the screen's bottom under the floating bar; under its last row only the space FragmentMsg adds
        assertTrue("last row ends at ${bottom(last)}, the bar starts at ${top(main.tabLayout)}, the screen ends at ${main.window.decorView.height}",
            bottom(last) <= top(main.tabLayout) && bottom(last) + msg()!!.showBottomNav >= main.window.decorView.height)
    }

    private fun top(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]

    private fun bottom(view: View) = top(view) + view.height
}
