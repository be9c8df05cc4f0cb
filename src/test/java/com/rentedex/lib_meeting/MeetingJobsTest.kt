/*
 * Checks MeetingUtils against the meeting engine while a MeetingSession is signed in. setUp starts
 * the session and the SDK login, and each test then drives one meeting operation and reads its
 * outcome through result(), which lets the main thread work until the flow answers. Other people's
 * actions, such as hanging up, booking or answering, are played by calling MeetingEngine directly.
 * The SDK's events come back through CustomNotifyHandler hooks that tests replace to record them,
 * and MeetingUtils.confStateMap is the shared state that shows whether a meeting was joined or
 * ended. tearDown hangs up anything still running before the session stops.
 */
package com.rentedex.lib_meeting

import android.content.ClipboardManager
import android.content.Context
import com.huawei.cloudlink.openapi.HWMSdk
import com.huawei.hwmsdk.jni.MeetingEngine
import com.rentedex.a9.App
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_view_style.view.dialog.InputDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Meetings from the chat screens through MeetingUtils: create, book and join by id, 1:1 calls, and the SDK's events back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MeetingJobsTest {
    private val session = MeetingSession()
    /**
     * Read from the host screen on each use, because host is set only once the session starts.
     */
    private val app get() = session.host.application

    @Before
    fun setUp() = with(session) {
        start()
        // Login must answer true before any test runs; getOrThrow turns a failure into the setUp
        // error.
        assertEquals(true, MeetingUtils.login().result().getOrThrow())
    }

    @After
    fun tearDown() {
        // The user hangs up whatever is still going on.
        MeetingEngine.hangUp(false, false)
        session.stop()
    }

    /**
     * createMeeting reports five strings through a callback; waitFor lets the main looper run
     * until it fires, and the array keeps their order for destructuring as confId, subject, start,
     * end and pwd.
     */
    private fun createFromChat(): Array<String> {
        var created: Array<String>? = null
        MeetingUtils.createMeeting(session.host, "聊天") { confId, subject, start, end, pwd ->
            created = arrayOf(confId, subject, start, end, pwd)
        }
        session.waitFor { created != null }
        return created!!
    }

    @Test
    fun createdMeetingIsEnteredAndAnotherJoinIsRefusedMeanwhile() = with(session) {
        val (confId, subject, start, end, pwd) = createFromChat()
        // A created meeting has a nine-digit id, times formatted as yyyy-MM-dd HH:mm, different
        // start and end times, and an empty password.
        assertTrue(confId.matches(Regex("\\d{9}")))
        assertEquals("聊天", subject)
        assertTrue(start.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")))
        assertNotEquals(start, end)
        assertEquals("", pwd)

        // While the created meeting runs, joining any other meeting fails with the
        // already-in-a-meeting message.
        val other = MeetingUtils.bookMeeting(host, "Weekly").result().getOrThrow()
        val refused = MeetingUtils.joinMeeting(host, other.confId).result()
        assertEquals(app.getString(R.string.you_are_in_a_meeting), refused.exceptionOrNull()?.message)
    }

    @Test
    fun meetingBookedInTheUsersRoomIsJoinedByIdAndMarkedJoined() = with(session) {
        val notified = mutableListOf<String>()
        // notifyAction receives a meeting id for each notice: one arrives on joining and a second
        // on leaving.
        CustomNotifyHandler.notifyAction = { notified += it }
        // The signed-in user has exactly one room, and a meeting booked with its vmrId takes the
        // room's id as its confId.
        val room = MeetingUtils.getYMRList().result().getOrThrow().single()
        val booked = MeetingUtils.bookMeeting(host, "Weekly", duration = 30, vmrId = room.vmrId).result().getOrThrow()
        assertEquals("Weekly", booked.confSubject)
        assertEquals(room.id, booked.confId)

        assertTrue(MeetingUtils.joinMeeting(host, booked.confId).result().isSuccess)
        // Joining sets the meeting's entry to MEETING_STATE_JOIN and sends one notice with its id.
        assertEquals(MeetingUtils.confStateMap[booked.confId], CustomNotifyHandler.MEETING_STATE_JOIN)
        assertEquals(listOf(booked.confId), notified)

        // Leaving without ending it for everyone only drops the meeting from the state map.
        MeetingEngine.hangUp(false, false)
        waitFor { notified.size == 2 }
        assertEquals(null, MeetingUtils.confStateMap[booked.confId])
    }

    @Test
    fun unknownIdAndMeetingEndedByItsHostCannotBeJoined() = with(session) {
        // An id the engine does not know fails with the invalid-number message and joins nothing.
        val unknown = MeetingUtils.joinMeeting(host, "123456789").result()
        assertEquals(app.getString(R.string.invalid_conference_number), unknown.exceptionOrNull()?.message)

        val statuses = mutableListOf<Pair<String, Int>>()
        // meetingStatusAction records each meeting id with its operation; ending by the host
        // yields exactly one MEETING_STATE_END entry.
        CustomNotifyHandler.meetingStatusAction = { id, _, _, op -> statuses += id to op }
        val (confId) = createFromChat()
        // The host ends the meeting for everyone: the app cancels it and marks it ended.
        MeetingEngine.hangUp(true, false)
        waitFor { statuses.isNotEmpty() }
        assertEquals(confId to CustomNotifyHandler.MEETING_STATE_END, statuses.single())
        assertEquals(CustomNotifyHandler.MEETING_STATE_END, MeetingUtils.confStateMap[confId])

        // A meeting marked ended is refused with its own message, and the last recorded status
        // stays MEETING_STATE_END.
        val ended = MeetingUtils.joinMeeting(host, confId).result()
        assertEquals(app.getString(R.string.the_meeting_has_ended), ended.exceptionOrNull()?.message)
        assertEquals(CustomNotifyHandler.MEETING_STATE_END, statuses.last().second)
    }

    /**
     * Carol books a meeting with a password from her own client; Alice joins it by id and [answer]s
     * the password prompt (given the dialog and the meeting's password). Returns the meeting id and
     * how the join ended.
     */
    private fun joinCarolsPasswordMeeting(answer: (InputDialog, String) -> Unit): Pair<String, Result<Unit>> = with(session) {
        // The engine keeps one signed-in user: signing in as usr1000003 makes that user the
        // booker, and signing back in as usr1000001 makes the test user the one who joins.
        MeetingEngine.login("usr1000003", "Carol", "nonce-3", "signature-3")
        val board = MeetingEngine.addConf("Board", System.currentTimeMillis() / 1000, 30, true, "", MeetingEngine.STATE_BOOKED)
        MeetingEngine.login("usr1000001", "Alice Wang", "nonce-1", "signature-1")

        var joined: Result<Unit>? = null
        // The join stops at the password prompt, so the flow is observed here rather than through
        // result(), which would wait for the join to end before the prompt could be answered.
        MeetingUtils.joinMeeting(host, board.confId).`catch` { joined = Result.failure(it) }.observe { joined = Result.success(it) }
        waitFor { ShadowDialog.getLatestDialog() is InputDialog }
        // The caller's answer gets the shown InputDialog and the meeting's real password.
        answer(ShadowDialog.getLatestDialog() as InputDialog, board.confPwd)
        waitFor { joined != null }
        board.confId to joined!!
    }

    @Test
    fun meetingWithAPasswordAsksForItAndJoinsWithTheTypedOne() = with(session) {
        val (confId, joined) = joinCarolsPasswordMeeting { dialog, password ->
            dialog.bindView.content.editText().setText(password)
            dialog.bindView.positive.performClick()
        }
        assertTrue(joined.isSuccess)
        assertEquals(CustomNotifyHandler.MEETING_STATE_JOIN, MeetingUtils.confStateMap[confId])
    }

    @Test
    fun cancellingThePasswordPromptEndsTheJoin() = with(session) {
        // Cancel on the prompt makes the join flow fail.
        val (_, joined) = joinCarolsPasswordMeeting { dialog, _ -> dialog.bindView.cancel.performClick() }
        assertTrue(joined.isFailure)
    }

    @Test
    fun callToAnActivatedColleagueEndsWithACallRecord() = with(session) {
        var record: List<Any?>? = null
        // callEndAction gets a type, a result, the peer and one more value; only the first three
        // are kept for comparison.
        CustomNotifyHandler.callEndAction = { type, result, peer, _ -> record = listOf(type, result, peer) }
        assertTrue(MeetingUtils.callMeeting(host, "usr1000003", "Carol", isVideo = true).result().isSuccess)
        // Carol answers, then the call is hung up.
        MeetingEngine.hangUp(false, true)
        waitFor { record != null }
        // The answered video call is recorded with type 1 and success; the voice call below gets
        // type 0.
        assertEquals(listOf(1, "success", "usr1000003"), record)

        // A voice call hung up before she answers is recorded as cancelled.
        record = null
        assertTrue(MeetingUtils.callMeeting(host, "usr1000003", "Carol", isVideo = false).result().isSuccess)
        MeetingEngine.hangUp(false, false)
        waitFor { record != null }
        assertEquals(listOf(0, "cancel", "usr1000003"), record)
    }

    @Test
    fun callToAColleagueWithoutMeetingsIsRefusedBeforeDialing() = with(session) {
        var record: Any? = null
        CustomNotifyHandler.callEndAction = { _, result, _, _ -> record = result }
        // usr1000002 has no meeting access, so the call is refused before dialling; the hang-up
        // and idle after it show that no call-end record follows.
        val refused = MeetingUtils.callMeeting(host, "usr1000002", "Bob", isVideo = false).result()
        assertEquals(app.getString(R.string.the_user_you_are_calling_is_not_enabled), refused.exceptionOrNull()?.message)
        MeetingEngine.hangUp(false, false)
        idle()
        assertEquals(null, record)
    }

    @Test
    fun chatLinkJoinsTheMeetingItNamesAndOtherLinksAreLeftAlone() = with(session) {
        val booked = MeetingUtils.bookMeeting(host, "Weekly").result().getOrThrow()
        // A meeting link with the ?from=chat query, or a path other than meeting/j/<id>, is left
        // unhandled and joins nothing.
        assertFalse(MeetingUtils.handleUrl("http://127.0.0.1/m5-cloud/meeting/j/${booked.confId}?from=chat"))
        assertFalse(MeetingUtils.handleUrl("http://127.0.0.1/m5-cloud/doc/${booked.confId}"))
        assertEquals(null, MeetingUtils.confStateMap[booked.confId])

        // The bare meeting link returns true, and the join then completes asynchronously.
        assertTrue(MeetingUtils.handleUrl("http://127.0.0.1/m5-cloud/meeting/j/${booked.confId}"))
        waitFor { MeetingUtils.confStateMap[booked.confId] == CustomNotifyHandler.MEETING_STATE_JOIN }
    }

    @Test
    fun participantMenuCopiesTheInvitationAndSharesTheMeetingToAChat() = with(session) {
        val (confId) = createFromChat()
        var forwarded: String? = null
        MeetingUtils.forwardAction = { forwarded = it }
        // The SDK's participant list shows the app's items and hands a tap to the app's listener.
        val config = HWMSdk.getSdkConfig()
        // The participant menu strategy, the toolbar proxy and the click listener are the app's
        // hooks in the SDK config, which the test calls the way the SDK would.
        val items = config.participantMenuStrategy.buildParticipantMoreMenuItems()
        // The items read as what they do, as does the invite item of the meeting's "more" menu.
        assertEquals(listOf("Copy the invitation", "Share"), items.map { app.getString(it.textRes) })
        val invite = config.toolBarMenuProxy.confVideoToolbarHandle.buildMoreMenuItems().single { it?.id == R.id.meeting_id_invite }!!
        assertEquals("Invite", app.getString(invite.textRes))
        val info = MeetingEngine.getConf(confId)
        // Copy puts an invitation on the clipboard that holds the meeting id and a link of the
        // current server's serverUrl plus /m5-cloud/meeting/j/<id>.
        config.onMenuItemClickListener.onMenuItemClick(items.single { it.id == R.id.meeting_id_copy }, info)
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(clip, clip.contains("会议ID：$confId"))
        assertTrue(clip, clip.contains("会议链接：${currentServer!!.serverUrl}/m5-cloud/meeting/j/$confId"))

        // Share hands forwardAction a JSON text whose confId is the meeting's id.
        config.onMenuItemClickListener.onMenuItemClick(items.single { it.id == R.id.meeting_id_share }, info)
        assertEquals(confId, JSONObject(forwarded!!).getString("confId"))
        // forwardAction is shared state, so it is cleared for later tests.
        MeetingUtils.forwardAction = null
    }
}
