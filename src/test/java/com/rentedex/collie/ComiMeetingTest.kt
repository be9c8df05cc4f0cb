/*
 * Exercises the meeting list and meeting view models and the recording service against the local
 * company server that ComiSession starts and signs into for each test. Each test starts an
 * asynchronous view-model call. It then polls with ComiSession.waitFor, which steps the main
 * looper, until a LiveData value or callback result appears, and only then asserts. The recording
 * test keeps a fixed order: create a task, start the service, hear and upload a sentence, message
 * the service, then stop the record and read it back.
 */
package com.rentedex.collie

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Message
import android.os.Messenger
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.aip.core.tongyi.TongyiASRManager
import com.rentedex.collie.layout.realtimerecord.SectionSummaryView
import com.rentedex.collie.ui.meeting.MeetingListViewModel
import com.rentedex.collie.ui.meeting.MeetingViewModel
import com.rentedex.collie.ui.meeting.RecordMeetingService
import com.rentedex.collie.ui.meeting.RecordsUpdate
import com.rentedex.model.network.MeetingInfo
import com.rentedex.model.network.TongyiASR
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Meeting records through the view models and the recording service that the meeting screens use. */
@RunWith(RobolectricTestRunner::class)
class ComiMeetingTest {
    private val app = ComiSession.app

    /**
     * JUnit makes a new instance for each test method, so every test gets its own server and
     * sign-in, and tearDown closes them.
     */
    init {
        ComiSession.start()
    }

    @After
    fun tearDown() = ComiSession.stop()

    /**
     * Nulls the backing records first, so the wait can only succeed on a list published after
     * action ran. It then waits until records is set and loading is false, and returns the titles
     * in list order. An action that never publishes makes assertTrue fail after the 20-second
     * wait.
     */
    private fun MeetingListViewModel.titlesAfter(action: () -> Unit): List<String> {
        _records.value = null
        action()
        assertTrue(ComiSession.waitFor { records.value != null && loading.value == false })
        return records.value!!.list.map { it.title }
    }

    /**
     * The when has no else branch, so it must cover every RecordsUpdate variant; titlesAfter reads
     * the list whichever kind of update produced it.
     */
    private val RecordsUpdate.list
        get() = when (this) {
            is RecordsUpdate.InitialLoad -> list
            is RecordsUpdate.BackgroundRefresh -> list
            is RecordsUpdate.Sort -> list
            is RecordsUpdate.Search -> list
        }

    @Test
    fun meetingListFiltersSearchesStarsRenamesAndDeletes() {
        lateinit var list: MeetingListViewModel
        // lateinit lets the view model made inside let be reused by later steps. The empty action
        // relies on the load the new view model starts by itself, whose result must arrive after
        // titlesAfter has cleared the value.
        assertEquals(listOf("Candidate interview", "Sprint planning"), MeetingListViewModel().let { list = it; it.titlesAfter {} })
        assertEquals(listOf("Sprint planning"), list.titlesAfter { list.switchType(MeetingListViewModel.STAR) })
        assertEquals(listOf("Candidate interview"), list.titlesAfter { list.updateSearchQuery("interview") })

        // These lists are not checked; titlesAfter only waits until each change has been reloaded
        // before the next one goes out.
        list.titlesAfter { list.star(1002) }
        list.titlesAfter { list.rename(1002, "Hiring interview") }
        list.titlesAfter { list.delete(1001) }

        // After 1002 is starred and renamed and 1001 is deleted, the cleared query leaves one
        // record, Hiring interview, and its type shows the star took.
        assertEquals(listOf("Hiring interview"), list.titlesAfter { list.updateSearchQuery("") })
        assertEquals(MeetingListViewModel.STAR, list.data.single().type)
    }

    @Test
    fun recordingIsTranscribedAndStoppedAsAFinishedRecord() {
        val meetings = MeetingViewModel()
        var task: TongyiASR? = null
        meetings.createMeetingRecordTask("tpl-general", "", { task = it }, { _, msg -> throw AssertionError(msg) })
        assertTrue(ComiSession.waitFor { task != null })

        // What MeetingRecordActivity does with the service: start it, hear its broadcasts, upload each sentence, stop it.
        val heard = CopyOnWriteArrayList<String>()
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                // Only broadcasts whose type extra is 1 are taken as a sentence; a missing extra
                // reads as -1 and is skipped.
                if (intent.getIntExtra("type", -1) != 1) return
                // content is a JSON string whose result field holds the sentence; optString gives
                // an empty string if the field is absent.
                val text = JSONObject(intent.getStringExtra("content")!!).optString("result")
                // The service reuses one Intent and Robolectric delivers it unparcelled: a timer tick queued just
                // before the result arrives carrying the result's extras too.
                if (text in heard) return
                // The sentence is added to heard only after the upload call, and heard is what the
                // first wait below watches.
                meetings.uploadRecord(task!!.transcriptId, 0, 0, text, "1")
                heard += text
            }
        }, IntentFilter("Recognized Text"), Context.RECEIVER_NOT_EXPORTED)
        val start = Intent(app, RecordMeetingService::class.java).putExtra("meetingId", task!!.transcriptId).putExtra("wssUrl", task!!.meetingJoinUrl)
        // Robolectric runs the service lifecycle by hand here: create, then one start command with
        // the intent above.
        val service = Robolectric.buildService(RecordMeetingService::class.java, start).create().startCommand(0, 1)
        TongyiASRManager.speak("We will ship the release on Friday.")
        assertTrue(ComiSession.waitFor { heard.isNotEmpty() })
        // the upload is asynchronous: the record is stopped once the server holds the sentence
        assertTrue(ComiSession.waitFor {
            // Each failed check asks the server again, so originText refreshes until the uploaded
            // sentence is stored; only then is the record stopped.
            meetings.originText.value.orEmpty().isNotEmpty().also { if (!it) meetings.getOriginalMeeting(task!!.transcriptId, 1) }
        })

        // Sends message 3 through a Messenger on the service's binder, as a bound client would;
        // the wait below expects the service to have stopped itself.
        Messenger(service.get().onBind(start)).send(Message.obtain(null, 3))
        var stopped: Boolean? = null
        meetings.stopOrSaveMeetingTask(task!!.transcriptId, "Release sync", heard.joinToString("\n"), 5000) { stopped = it }
        // Both are awaited because the save callback and the service stopping finish
        // independently.
        assertTrue(ComiSession.waitFor { stopped != null && shadowOf(service.get()).isStoppedBySelf })

        var info: MeetingInfo? = null
        meetings.getMeetingInfo(task!!.transcriptId) { info = it }
        assertTrue(ComiSession.waitFor { info != null })
        assertEquals("Release sync", info!!.title)
        assertEquals(1, info!!.status)
        meetings.getOriginalMeeting(task!!.transcriptId, 1)
        assertTrue(ComiSession.waitFor { meetings.originText.value != null })
        // The stored transcript holds the spoken sentence exactly once, which the duplicate check
        // in the receiver protects.
        assertEquals(listOf("We will ship the release on Friday."), meetings.originText.value!!.map { it.text })
    }

    @Test
    fun meetingDetailShowsTheSummaryCardsAndExportsTheText() {
        val meetings = MeetingViewModel()
        // getGuideInfo fills meetingSummary. The test then takes the first card with a paragraph
        // summary and the first with chapters.
        meetings.getGuideInfo("1001")
        assertTrue(ComiSession.waitFor { meetings.meetingSummary.value != null })
        val cards = meetings.meetingSummary.value!!.transcriptGuideVos
        assertTrue(cards.first { it.args.paragraphSummary != null }.args.paragraphSummary!!.startsWith("2 speaker(s), 4 paragraph(s)"))
        val chapters = cards.first { it.args.chapters != null }
        // SectionSummaryView adds one child to section_list per chapter; this record has two.
        val chapterList = SectionSummaryView(app, chapters).findViewById<LinearLayout>(R.id.section_list)
        assertEquals(2, chapterList.childCount)
        assertTrue(chapterList.getChildAt(0).findViewById<TextView>(R.id.section_title).text.startsWith("Today we plan the sprint"))

        val file = File(app.cacheDir, "sprint.txt")
        var exported: Boolean? = null
        // exported stays null until the callback answers; its first value says whether the file
        // was written to the given path.
        meetings.downloadDocumentFile("1001", 2, file.path) { ok, _ -> exported = ok }
        assertTrue(ComiSession.waitFor { exported != null })
        val text = file.readText()
        // Passing text as the message shows the whole file on failure; a line from speaker 2 is
        // expected after a closing bracket.
        assertTrue(text, text.startsWith("Sprint planning") && text.contains("] 2: The login screen is done."))
    }
}
