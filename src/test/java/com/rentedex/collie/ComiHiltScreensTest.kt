package com.rentedex.collie

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9.main.OpenComiResultListener
import com.rentedex.collie.ui.floating.FloatingActivity
import com.rentedex.collie.ui.meeting.MeetingListActivity
import com.rentedex.collie.util.ComiContext
import com.rentedex.comi.http.TokenManager
import com.rentedex.comi.http.url.UrlConfigManager
import com.rentedex.comi.jsbridge.SystemWebView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Comi screens that Hilt injects, started in the host app (App, @HiltAndroidApp) against the local company server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.rentedex.a9.App::class)
class ComiHiltScreensTest {
    init {
        ComiSession.start()
    }

    @After
    fun tearDown() = ComiSession.stop()

    @Test
    fun openComiShowsTheHomePageAndInputBar() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val token = TokenManager.tokenMap.getValue("SY_ACCESS_TOKEN")
        // As the main screen's openComi does: the app's server and session handed to the SDK.
        ComiContext.config(host, ComiContext.Builder().setBaseUrl(UrlConfigManager.baseUrl).setLanguage("zh-CN").build())
        ComiContext.openComi(host, mapOf("SY_ACCESS_TOKEN" to token), OpenComiResultListener())

        val opened = shadowOf(host).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        val comi = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()

        assertEquals(View.VISIBLE, comi.findViewById<View>(R.id.btb_input).visibility)
        assertTrue(shadowOf(BaseApplication.me.preloadedWebView).lastLoadedUrl.endsWith("/comi/pages/index/index.html"))
        val name = comi.findViewById<TextView>(R.id.user_name)
        assertTrue(ComiSession.waitFor { name.text.toString() == "Alice Wang" })
    }

    /** The texts of the rows a list shows, once it has count of them laid out. */
    private fun rows(list: RecyclerView, count: Int, text: (View) -> String): List<String> {
        assertTrue(ComiSession.waitFor { list.adapter?.itemCount == count && (0 until count).all { list.findViewHolderForAdapterPosition(it) != null } })
        return (0 until count).map { text(list.findViewHolderForAdapterPosition(it)!!.itemView) }
    }

    @Test
    fun quickCommandPickerListsTheAssistantsCommandsAndHandsBackThePick() {
        val intent = Intent(ComiSession.app, FloatingActivity::class.java).putExtra("assistantId", "ast1000002")
        val picker = Robolectric.buildActivity(FloatingActivity::class.java, intent).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.recyclerView)

        assertEquals(listOf("Who is Dave Chen?", "What is Erin Zhao's phone number?"), rows(list, 2) { (it as TextView).text.toString() })
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        assertEquals(10001, shadowOf(picker).resultCode)
        val picked = JSONObject(shadowOf(picker).resultIntent.getStringExtra("result_data_key")!!)
        assertEquals("q6", picked.getString("id"))
        assertEquals("What is Erin Zhao's phone number?", picked.getString("content"))
    }

    @Test
    fun meetingListShowsTheUsersRecords() {
        val activity = Robolectric.buildActivity(MeetingListActivity::class.java).setup().get()
        val titles = rows(activity.findViewById(R.id.rvMeetingList), 2) { it.findViewById<TextView>(R.id.tvTitle).text.toString() }
        assertEquals(setOf("Sprint planning", "Candidate interview"), titles.toSet())
    }

    @Test
    fun voiceCallLoadsTheCallPageAndEndsWithTheSession() {
        val activity = Robolectric.buildActivity(VoiceCallActivity::class.java).setup().get()
        val page = activity.findViewById<SystemWebView>(R.id.call_webview)
        assertEquals(UrlConfigManager.baseUrl + "/comi/pages/digital-dialogue/digital-dialogue.html", shadowOf(page).lastLoadedUrl)

        activity.findViewById<View>(R.id.btnEndCall).performClick()
        assertEquals(10002, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
