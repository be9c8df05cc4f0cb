/*
 * Drives the Hilt-injected Comi screens inside the host App class named in the Config annotation,
 * against the local server ComiSession starts. openComi acts as the host's entry step: it
 * configures ComiContext with the server's base URL, passes the stored access token, captures the
 * MainActivity intent that gets started and builds that activity. The list helpers read rows only
 * after waitFor sees the expected count with bound view holders. Menu actions are picked through
 * the latest shadow popup or dialog. Voice-call tests count spoken replies by the new .wav files
 * in the cache directory.
 */
package com.rentedex.collie

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.aip.core.tongyi.TongyiASRManager
import com.rentedex.a9.main.OpenComiResultListener
import com.rentedex.collie.ui.floating.FloatingActivity
import com.rentedex.collie.ui.meeting.MeetingDetailActivity
import com.rentedex.collie.ui.meeting.MeetingListActivity
import com.rentedex.collie.ui.meeting.MeetingRecordActivity
import com.rentedex.collie.ui.meeting.RecordMeetingService
import com.rentedex.collie.util.ComiContext
import com.rentedex.collie.util.VoiceCallUtil
import com.rentedex.comi.http.TokenManager
import com.rentedex.comi.http.url.UrlConfigManager
import com.rentedex.comi.jsbridge.SystemWebView
import com.tencent.aai.AAIClient
import java.io.File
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
import org.robolectric.shadows.ShadowDialog

/** The Comi screens that Hilt injects, started in the host app (App, @HiltAndroidApp) against the local company server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.rentedex.a9.App::class)
class ComiHiltScreensTest {
    init {
        ComiSession.start()
    }

    @After
    fun tearDown() = ComiSession.stop()

    /** Comi as the main screen's openComi starts it: the app's server and session handed to the SDK. */
    private fun openComi(): MainActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // getValue throws if no token is stored under this key, so a token must be there before
        // any test that opens Comi.
        val token = TokenManager.tokenMap.getValue("SY_ACCESS_TOKEN")
        ComiContext.config(host, ComiContext.Builder().setBaseUrl(UrlConfigManager.baseUrl).setLanguage("zh-CN").build())
        // Robolectric records the activity openComi starts instead of launching it, so the intent
        // is read back next and the activity is built from it.
        ComiContext.openComi(host, mapOf("SY_ACCESS_TOKEN" to token), OpenComiResultListener())

        val opened = shadowOf(host).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
    }

    @Test
    fun openComiShowsTheHomePageAndInputBar() {
        val comi = openComi()

        assertEquals(View.VISIBLE, comi.findViewById<View>(R.id.btb_input).visibility)
        assertTrue(shadowOf(BaseApplication.me.preloadedWebView).lastLoadedUrl.endsWith("/comi/pages/index/index.html"))
        val name = comi.findViewById<TextView>(R.id.user_name)
        assertTrue(ComiSession.waitFor { name.text.toString() == "Alice Wang" })
    }

    /** The chat names the history pane lists, once it shows count of them. */
    private fun chats(list: RecyclerView, count: Int): List<String> {
        // names() keeps only rows with a bound view holder, so it can return fewer than itemCount
        // while rows are unlaid; the wait needs exactly count bound titles.
        fun names() = (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.tvTitle)?.text?.toString() }
        assertTrue(ComiSession.waitFor { list.adapter!!.itemCount > 0 && names().size == count })
        return names()
    }

    /** Long-presses the named chat and picks one of the menu's actions. */
    private fun chatAction(list: RecyclerView, name: String, action: Int) {
        // first throws if no bound row has that title.
        val row = (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
            .first { it.findViewById<TextView>(R.id.tvTitle)?.text?.toString() == name }
        // The long press must report that it was handled before the popup is used. action is the
        // id of the menu item clicked in the latest popup.
        assertTrue(row.performLongClick())
        shadowOf(ComiSession.app).latestPopupWindow.contentView.findViewById<View>(action).performClick()
    }

    @Test
    fun historyChatsAreRenamedDeletedAndMultiDeletedFromTheList() {
        val comi = openComi()
        val list = comi.findViewById<RecyclerView>(R.id.recyclerView)
        // Compared as sets, because the order of the rows is not checked.
        assertEquals(setOf("Who is Bob Li?", "Sales team phone numbers", "Release date of the mobile app"), chats(list, 3).toSet())

        // Rename: the sheet's input is replaced and submitted, and the list is polled until the
        // new title shows while three rows remain.
        chatAction(list, "Who is Bob Li?", R.id.ll_edit)
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.etInput).setText("Bob's role")
        sheet.findViewById<View>(R.id.btnSubmit).performClick()
        assertTrue(ComiSession.waitFor { "Bob's role" in chats(list, 3) })

        // Deleting asks for confirmation through sure_btn, after which two rows remain.
        chatAction(list, "Bob's role", R.id.ll_delete)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure_btn).performClick()
        assertEquals(setOf("Sales team phone numbers", "Release date of the mobile app"), chats(list, 2).toSet())

        // ll_multi switches the list to selection mode with a bottom bar. Select all, delete and
        // confirm then empty the history, which is shown by no_chat.
        chatAction(list, "Sales team phone numbers", R.id.ll_multi)
        assertEquals(View.VISIBLE, comi.findViewById<View>(R.id.bottomSelectionBar).visibility)
        comi.findViewById<View>(R.id.cbSelectAll).performClick()
        comi.findViewById<View>(R.id.btnDelete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure_btn).performClick()
        assertTrue(ComiSession.waitFor { comi.findViewById<View>(R.id.no_chat).visibility == View.VISIBLE })
    }

    /** The texts of the rows a list shows, once it has count of them, each scrolled into view in turn. */
    private fun rows(list: RecyclerView, count: Int, text: (View) -> String): List<String> {
        assertTrue(ComiSession.waitFor { list.adapter?.itemCount == count })
        // Each row is scrolled to and waited for before it is read, because a RecyclerView binds
        // only the rows in view.
        return (0 until count).map { row ->
            list.scrollToPosition(row)
            assertTrue(ComiSession.waitFor { list.findViewHolderForAdapterPosition(row) != null })
            text(list.findViewHolderForAdapterPosition(row)!!.itemView)
        }
    }

    @Test
    fun quickCommandPickerListsTheAssistantsCommandsAndHandsBackThePick() {
        // The picker is opened for one assistant and lists that assistant's two commands.
        val intent = Intent(ComiSession.app, FloatingActivity::class.java).putExtra("assistantId", "ast1000002")
        val picker = Robolectric.buildActivity(FloatingActivity::class.java, intent).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.recyclerView)

        assertEquals(listOf("Who is Dave Chen?", "What is Erin Zhao's phone number?"), rows(list, 2) { (it as TextView).text.toString() })
        // Clicking position 1, the second command, finishes the picker with result code 10001 and
        // returns the pick as JSON under result_data_key.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        assertEquals(10001, shadowOf(picker).resultCode)
        val picked = JSONObject(shadowOf(picker).resultIntent.getStringExtra("result_data_key")!!)
        assertEquals("q6", picked.getString("id"))
        assertEquals("What is Erin Zhao's phone number?", picked.getString("content"))
    }

    /**
     * Each row is read as "title: summary", so callers can split on the colon or test a prefix.
     */
    private fun meetingRows(list: MeetingListActivity, count: Int) = rows(list.findViewById(R.id.rvMeetingList), count) {
        it.findViewById<TextView>(R.id.tvTitle).text.toString() + ": " + it.findViewById<TextView>(R.id.tvSummaryText).text
    }

    @Test
    fun meetingListShowsTheUsersRecords() {
        // substringBefore(':') keeps only the title.
        val titles = meetingRows(Robolectric.buildActivity(MeetingListActivity::class.java).setup().get(), 2).map { it.substringBefore(':') }
        assertEquals(setOf("Sprint planning", "Candidate interview"), titles.toSet())
    }

    @Test
    fun recordingFromTheInputBarIsSavedAndListed() {
        val comi = openComi()
        comi.findViewById<View>(R.id.meeting_button).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // the record is tied to the user's first related meeting, picked once the list has come
        assertTrue(ComiSession.waitFor { sheet.findViewById<LinearLayout>(R.id.related_meeting_list).childCount == 3 })
        // Clearing earlier starts means the activity and service read next come from the Start
        // button.
        shadowOf(comi).clearNextStartedActivities()
        shadowOf(comi).clearStartedServices()
        sheet.findViewById<View>(R.id.start).performClick()
        assertTrue(ComiSession.waitFor { shadowOf(comi).peekNextStartedActivity() != null })

        // What startForegroundService and bindService reach: the recording service, through its Messenger.
        val service = Robolectric.buildService(RecordMeetingService::class.java).create()
        // Binding to the service's component returns this service's own binder, so the recorder
        // activity talks to this instance.
        shadowOf(ComiSession.app).setComponentNameAndServiceForBindService(
            ComponentName(ComiSession.app, RecordMeetingService::class.java), service.get().onBind(null)
        )
        val recorder = Robolectric.buildActivity(MeetingRecordActivity::class.java, shadowOf(comi).nextStartedActivity).setup().get()
        // The captured start intent is delivered as start id 1, after the recorder activity
        // exists.
        service.withIntent(shadowOf(ComiSession.app).nextStartedService).startCommand(0, 1)
        // The recognised sentence is supplied here; draining the looper lets it reach
        // meeting_record_rc.
        TongyiASRManager.speak("We will ship the release on Friday.")
        shadowOf(Looper.getMainLooper()).idle()
        val said = rows(recorder.findViewById(R.id.meeting_record_rc), 1) { (it as TextView).text.toString() }
        assertEquals(listOf("We will ship the release on Friday."), said)

        // Closing must finish the recorder and have the service stop itself. The saved record then
        // comes first among three, with its speaker count and the sentence in its summary.
        recorder.findViewById<View>(R.id.shut_down_img).performClick()
        assertTrue(ComiSession.waitFor { recorder.isFinishing && shadowOf(service.get()).isStoppedBySelf })
        val newest = meetingRows(Robolectric.buildActivity(MeetingListActivity::class.java).setup().get(), 3).first()
        assertTrue(newest, newest.startsWith("Mobile release review: 1 speaker(s)") && newest.contains("We will ship the release on Friday."))
    }

    @Test
    fun meetingDetailShowsTheSummaryAndSharesTheExportedGuide() {
        val records = Robolectric.buildActivity(MeetingListActivity::class.java).setup().get()
        val list = records.findViewById<RecyclerView>(R.id.rvMeetingList)
        // The rows are read first to find the Sprint planning row's position, and that bound row
        // is then clicked.
        list.findViewHolderForAdapterPosition(meetingRows(records, 2).indexOfFirst { it.startsWith("Sprint planning") })!!.itemView.performClick()
        val detail = Robolectric.buildActivity(MeetingDetailActivity::class.java, shadowOf(records).nextStartedActivity).setup().get()

        // the original text's tab: the record's four paragraphs, the first at the top
        val paragraphs = detail.findViewById<RecyclerView>(R.id.rc)
        assertTrue(ComiSession.waitFor { paragraphs.adapter?.itemCount == 4 && paragraphs.findViewHolderForAdapterPosition(0) != null })
        val first = paragraphs.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.meeting_speaker_content)
        assertEquals("Welcome everyone. Today we plan the sprint for the mobile release.", first.text.toString())
        // On the summary tab the view is polled until it is shown with text starting with the
        // speaker and paragraph counts.
        detail.findViewById<View>(R.id.summary).performClick()
        assertTrue(ComiSession.waitFor {
            detail.findViewById<TextView>(R.id.meeting_summary_content)?.takeIf { it.isShown }?.text?.startsWith("2 speaker(s), 4 paragraph(s)") == true
        })

        // item1 opens the export dialog. Choosing summary text as txt and saving starts an
        // activity whose EXTRA_INTENT is the ACTION_SEND share.
        detail.findViewById<View>(R.id.more).performClick()
        shadowOf(ComiSession.app).latestPopupWindow.contentView.findViewById<View>(R.id.item1).performClick()
        val export = ShadowDialog.getLatestDialog()
        export.findViewById<View>(R.id.type_summary_text).performClick()
        export.findViewById<View>(R.id.type_txt).performClick()
        export.findViewById<View>(R.id.save).performClick()
        assertTrue(ComiSession.waitFor { shadowOf(detail).peekNextStartedActivity() != null })

        val share = shadowOf(detail).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/*", share.type)
        // The exported file is expected in ExportFiles, named after the record with this suffix;
        // the shared Uri must end in that name.
        val file = File(detail.getExternalFilesDir("ExportFiles"), "Sprint planning-导读.txt")
        assertEquals(file.name, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
        val text = file.readText()
        assertTrue(text, text.startsWith("Sprint planning") && text.contains("会议摘要\n2 speaker(s), 4 paragraph(s)"))

        // A second export picks audio: the share is audio/mpeg, and the mp3 in Download must be
        // longer than 44 bytes.
        detail.findViewById<View>(R.id.more).performClick()
        shadowOf(ComiSession.app).latestPopupWindow.contentView.findViewById<View>(R.id.item1).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.type_audio).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.save).performClick()
        assertTrue(ComiSession.waitFor { shadowOf(detail).peekNextStartedActivity() != null })
        val audio = shadowOf(detail).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("audio/mpeg", audio.type)
        assertTrue(File(detail.getExternalFilesDir("Download"), "Sprint planning.mp3").length() > 44)
    }

    @Test
    fun voiceCallAnswersTwoQuestionsInARowAndEndsWithTheSession() {
        ComiSession.loadSpeechConfig()
        shadowOf(ComiSession.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // what the input bar hands on from the page's reply (a new chat)
        val call = Intent(ComiSession.app, VoiceCallActivity::class.java).putExtra("assistantId", "ast1000001").putExtra("assistantCode", "comi")
            .putExtra("chatSessionId", "").putExtra("sessionId", "")
        val activity = Robolectric.buildActivity(VoiceCallActivity::class.java, call).setup().get()
        val page = activity.findViewById<SystemWebView>(R.id.call_webview)
        // The call page is the digital-dialogue page under the base URL.
        assertEquals(UrlConfigManager.baseUrl + "/comi/pages/digital-dialogue/digital-dialogue.html", shadowOf(page).lastLoadedUrl)
        // What the speech engine has said: each finished utterance leaves its audio in the cache.
        val before = ComiSession.app.cacheDir.list()!!.count { it.endsWith(".wav") }
        fun spoken() = ComiSession.app.cacheDir.list()!!.count { it.endsWith(".wav") } - before
        // The permission result is delivered by hand with request code 1005. Granting it leads to
        // the greeting, which is the first utterance.
        activity.onRequestPermissionsResult(1005, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(ComiSession.waitFor { spoken() == 1 }) // the greeting

        // Each question must add one utterance, giving 2 and then 3, so the second answer is
        // counted only after the first.
        AAIClient.speak("Who is Bob Li?")
        assertTrue(ComiSession.waitFor { spoken() == 2 })
        AAIClient.speak("What is Erin Zhao's phone number?")
        assertTrue(ComiSession.waitFor { spoken() == 3 })

        // Ending the call sets result code 10002 and finishes the activity.
        activity.findViewById<View>(R.id.btnEndCall).performClick()
        assertEquals(10002, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun voiceCallAnswersThePagesQuestionAfterTheUserInterrupted() {
        ComiSession.loadSpeechConfig()
        shadowOf(ComiSession.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val call = Intent(ComiSession.app, VoiceCallActivity::class.java).putExtra("assistantId", "ast1000001").putExtra("assistantCode", "comi")
            .putExtra("chatSessionId", "").putExtra("sessionId", "")
        val activity = Robolectric.buildActivity(VoiceCallActivity::class.java, call).setup().get()
        val page = activity.findViewById<SystemWebView>(R.id.call_webview)
        val before = ComiSession.app.cacheDir.list()!!.count { it.endsWith(".wav") }
        fun spoken() = ComiSession.app.cacheDir.list()!!.count { it.endsWith(".wav") } - before
        activity.onRequestPermissionsResult(1005, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(ComiSession.waitFor { spoken() == 1 }) // the greeting

        // After the user cuts the answer short, a question the page sends through startSSERequest
        // must still be answered, as the second utterance.
        activity.findViewById<View>(R.id.tv_bottom).performClick() // the user cuts the answer short
        ComiSession.pageCall(page, "ServicePlugin", "startSSERequest", JSONObject().put("contentData", "Who is Bob Li?"))
        assertTrue(ComiSession.waitFor { spoken() == 2 })
    }

    @Test
    fun voiceCallSpeaksTheTextOfALinkInTheAnswer() {
        // The anchor tags are dropped and the link's text is kept.
        val said = VoiceCallUtil.filterOutBlocks("See <a href=\"https://docs.example.org/guide\">the guide</a> first.", ComiSession.app)
        assertEquals("See the guide first.", said)
    }

    @Test
    fun voiceCallCarriesATagSplitAcrossTwoChunksIntoTheNextChunk() {
        // The first chunk ends inside an open tag. The two outputs joined must equal the
        // single-chunk result, so the partial tag must not leak into the first output.
        val said = VoiceCallUtil.filterOutBlocks("See <a", ComiSession.app) +
            VoiceCallUtil.filterOutBlocks(" href=\"https://docs.example.org/guide\">the guide</a> first.", ComiSession.app)
        assertEquals("See the guide first.", said)
    }
}
