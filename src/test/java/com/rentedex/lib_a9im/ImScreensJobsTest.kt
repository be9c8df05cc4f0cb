/*
 * Opens several IM screens the way the app does, through PadBaseActivity.startFragment from a
 * freshly built Host activity and then nextScreen. Each test checks what the screen shows or what
 * the server keeps after a tap. Server flags are read back through HttpRequest, and each wait
 * fails with "timed out" through ImSession.waitFor. Before each test the static lastOpenTime map
 * on PadBaseActivity is emptied by reflection; the turn test's own comment ties this map to a 500
 * ms guard against a second launch.
 */
package com.rentedex.lib_a9im

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.rentedex.a9.App
import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.EventFragment
import com.rentedex.im.ImSession
import com.rentedex.im.ImSession.nextScreen
import com.rentedex.im.all
import com.rentedex.im.fragment.AppMsgManageFragment
import com.rentedex.im.fragment.AppMsgSettingFragment
import com.rentedex.im.fragment.MyGroupFragment
import com.rentedex.lib_a9im.activity.GroupTabTypeListFragment
import com.rentedex.lib_a9im.activity.MessageTaskWebFragment
import com.rentedex.lib_a9im.databinding.LayoutMsgManageBinding
import com.rentedex.lib_db.entity.CapAbility
import com.rentedex.lib_http.HttpRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** My groups, an app's message settings, the tab kinds' search and the location preview, as alice (signed in, IM connected) uses them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ImScreensJobsTest {
    /**
     * The Robolectric application, used here for permission grants, the location service and the
     * started intent.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signInAndConnect() {
        // lastOpenTime is emptied after sign-in, so a screen opened in an earlier test does not
        // count toward the launch guard.
        ImSession.start("alice", "alice123")
        (PadBaseActivity::class.java.getDeclaredField("lastOpenTime").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun tearDown() = ImSession.stop()

    /**
     * Passes once "R&D Team" and "Sales Weekly" are both among the shown texts; other groups may
     * be listed too.
     */
    @Test
    fun myGroupsListsEachGroupByName() {
        val screen = open(MyGroupFragment::class.java, Intent())
        waitFor { listOf("R&D Team", "Sales Weekly").all { it in screen.window.decorView.texts() } }
    }

    @Test
    fun appMessageMuteSwitchIsSaved() {
        val screen = open(AppMsgSettingFragment::class.java, Intent().putExtra("targetId", "app-todo"))
        // The switch's label is taken from the lib_a9im resources, named in full.
        val mute = screen.getString(com.rentedex.lib_a9im.R.string.setting_do_not_distrub)
        waitFor { mute in screen.window.decorView.texts() }
        // Climbs from the label to the first ancestor holding a switch; single() then needs
        // exactly one in that row.
        val row = generateSequence(screen.window.decorView.all<TextView>().first { it.text.toString() == mute } as View) { it.parent as? View }
            .first { it.all<SwitchCompat>().isNotEmpty() }
        row.all<SwitchCompat>().single().performClick()
        waitFor { todoFlag("notDisturb") }
    }

    @Test
    fun manageOtherAppsCollapsesAnAppIntoOther() {
        // Finds the To-do row through the LayoutMsgManageBinding kept as a view's tag; the result
        // is null until that row is bound.
        fun todoRow(screen: Activity) = screen.window.decorView.all<View>().mapNotNull { it.tag as? LayoutMsgManageBinding }
            .firstOrNull { it.vm?.name == "To-do" }
        val screen = open(AppMsgManageFragment::class.java, Intent().putExtra("targetId", "OTHER"))
        waitFor { todoRow(screen) != null }
        // the "+" before an app shown in the message list collapses it into Other apps
        todoRow(screen)!!.operater.performClick()
        waitFor { todoFlag("moveOther") }
        // opened again, the screen lists it among the collapsed apps
        val again = open(AppMsgManageFragment::class.java, Intent().putExtra("targetId", "OTHER"))
        waitFor { todoRow(again)?.vm?.enable == true }
    }

    /** alice's flag of the To-do app's messages, as the server keeps it. */
    @Suppress("DEPRECATION")
    private fun todoFlag(name: String) = ImSession.await(HttpRequest.graphQlPost<ArrayList<Map<String, Any>>>(url = "/ctp-message/ctp-message-client/selectSourceList"))
        .first { it["code"] == "app-todo" }[name] == true

    /**
     * Sets a search text, sleeps 300 ms, and expects the adapter still to hold its one item; only
     * the later wait may see the count fall to 0.
     */
    @Test
    fun tabKindsSearchChangesTheShownListOnlyOnTheMainThread() {
        val screen = open(GroupTabTypeListFragment::class.java, Intent()) as PadBaseActivity
        val tabs = screen.fragment as GroupTabTypeListFragment
        // The first kind's fragment has a view only once it has been created and attached.
        waitFor { tabs.fragmentList.firstOrNull()?.view != null }
        val basic = tabs.fragmentList.first() as GroupTabTypeListFragment.GroupTabListFragment
        basic.bindView.searchView.setText("no such kind")
        Thread.sleep(300) // the search's background step is done; the main thread has not run since
        assertEquals(1, basic.adapter.itemCount)
        waitFor { basic.adapter.itemCount == 0 }
    }

    /**
     * Builds the started activity through a controller so it can be recreated as on a
     * configuration change; the first kind's list must come back after recreate.
     */
    @Test
    fun turnedTabKindsScreenListsTheKindsAgain() {
        PadBaseActivity.startFragment(Robolectric.buildActivity(ImSession.Host::class.java).setup().get(), GroupTabTypeListFragment::class.java, Intent())
        // The intent startFragment recorded; the activity class to build is read from its
        // component.
        val started = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started).setup()
        fun firstKindList() = ((controller.get() as PadBaseActivity).fragment as GroupTabTypeListFragment).fragmentList.firstOrNull()?.view
        waitFor { firstKindList() != null }
        // a turn comes later than the screen's 500 ms guard against a second launch
        (PadBaseActivity::class.java.getDeclaredField("lastOpenTime").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        controller.recreate()
        waitFor { firstKindList() != null }
    }

    @Test
    fun aLocationMessageOpensOnTheMap() {
        // the phone knows where it is, as the map's own fix needs
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        // A last-known GPS fix is set at the same coordinates the message carries.
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).setLastKnownLocation(
            android.location.LocationManager.GPS_PROVIDER,
            android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply { latitude = 31.2304; longitude = 121.4737; time = System.currentTimeMillis() }
        )
        // A private location message for usr1000002 whose poi, "Head office", must show on the map
        // screen.
        val place = com.rentedex.im.msg.Msg<com.rentedex.im.msg.LocationMsg>().apply {
            content = com.rentedex.im.msg.LocationMsg().apply { latitude = 31.2304; longitude = 121.4737; poi = "Head office" }
            targetId = "usr1000002"
            type = "private"
        }
        val host = Robolectric.buildActivity(ImSession.Host::class.java).setup().get()
        // viewLocation is called on the conversation for usr1000002, with the Host activity as
        // context.
        com.rentedex.im.conversation.ConversationOperator.getConversation("usr1000002", "private").viewLocation(host, place)
        val map = nextScreen()
        waitFor { "Head office" in map.window.decorView.texts() }
    }

    @Test
    fun aTaskPageOpenedFromAChatGetsTheChatsContext() {
        val host = Robolectric.buildActivity(ImSession.Host::class.java).setup().get()
        // The EventFragment is added and committed at once, so MessageMenuTask's start gets an
        // attached fragment to open the page from.
        val chat = EventFragment().also { host.supportFragmentManager.beginTransaction().add(it, "chat").commitNow() }
        val ability = CapAbility("app-todo", null, "https://h5.example.test/task.html", null, null, clientScope = null, param = null, paramType = null, customDefines = null)
        MessageTaskWebFragment.start(chat, ability, "usr1000002", "private") { _, _ -> }
        val web = ((nextScreen() as PadBaseActivity).fragment as FragmentWeb).webView!!
        // Sends the TeamWork.getTeamContext event through the web view's bridge; the answer goes
        // back as JavaScript, so the wait looks for usr1000002 in the last evaluated script.
        web.bridge.exec(JSONObject().put("id", "1").put("plugin", "CoreBridge").put("action", "event")
            .put("params", JSONObject().put("eventName", "TeamWork.getTeamContext").toString()).toString())
        // A null script counts as empty and does not match.
        waitFor { "usr1000002" in (shadowOf(web).lastEvaluatedJavascript ?: "") }
    }

    private fun waitFor(condition: () -> Boolean) = assertTrue("timed out", ImSession.waitFor(condition))

    /** The screen as the app opens it (PadBaseActivity), created and shown. */
    private fun open(fragment: Class<out androidx.fragment.app.Fragment>, intent: Intent): Activity {
        // Each call builds its own Host activity to start from, and the opened screen is taken
        // with nextScreen.
        PadBaseActivity.startFragment(Robolectric.buildActivity(ImSession.Host::class.java).setup().get(), fragment, intent)
        return nextScreen()
    }


    /**
     * The texts of the shown TextViews under this view, in tree order; hidden ones are left out.
     */
    private fun View.texts() = all<TextView>().filter { it.isShown }.map { it.text.toString() }
}
