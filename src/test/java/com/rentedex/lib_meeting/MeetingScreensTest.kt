/*
 * Opens the meeting screens as real activities while a MeetingSession is signed in, and works them
 * through their views. The screens are the create-meeting form, a group chat's title-bar button, a
 * private chat's plus panel and the join-by-id form. Screens are launched through the app's routes
 * or conversations, picked up by nextScreen and searched with the session's tree and texts
 * helpers. Success is read from shared state: confStateMap, the engine's conference state, or the
 * messages that ImSession.asBob pulls from the IM server. signIn waits for the SDK login before
 * each test, and tearDown hangs up afterwards.
 */
package com.rentedex.lib_meeting

import android.Manifest
import android.view.View
import android.widget.TextView
import com.huawei.hwmsdk.NativeSDK
import com.huawei.hwmsdk.jni.MeetingEngine
import com.rentedex.a9.App
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.EventActivity
import com.rentedex.im.ImSession
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.extension.ConversationExtension
import com.rentedex.im.fragment.CreateMeetingFragment
import com.rentedex.im.fragment.JoinMeetingFragment
import com.rentedex.lib_a9im.utile.PageRouteUtil
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_titlebar.TitledLinearLayout
import com.rentedex.lib_view_style.view.dialog.InputDialog
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The meeting screens as alice, signed in with her meeting licence, opens them: book and join, a chat's video chat, join by id. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MeetingScreensTest {
    private val session = MeetingSession()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() = with(session) {
        start()
        // Waits for the SDK login that start() sets off, read from the SDK's login state.
        waitFor { NativeSDK.getLoginApi().loginStateInfo.loginState.value == 2 }
        // PadBaseActivity ignores a second launch of the same screen within 500 ms; each test starts afresh
        (PadBaseActivity::class.java.getDeclaredField("lastOpenTime").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun tearDown() {
        // Ends any meeting a test left running before the session's logout.
        MeetingEngine.hangUp(false, false)
        session.stop()
    }

    /** Books a meeting in alice's room on the create-meeting screen and joins it; the meeting's id. */
    private fun bookAndJoin(screen: PadBaseActivity): String = with(session) {
        // The form fills in the user's personal room once loaded, so the confirm tap comes only
        // after it shows the room's name.
        val form = (screen.fragment as CreateMeetingFragment).bindView
        // personalRoom gives the room's conference id and name, and the booked meeting takes that
        // id.
        val (roomConfId, roomName) = MeetingEngine.personalRoom()
        waitFor { form.tvName.text.toString() == roomName }
        form.btSure.performClick()
        // Done once the room's meeting is joined and the create screen has finished itself.
        waitFor { MeetingUtils.confStateMap[roomConfId] == CustomNotifyHandler.MEETING_STATE_JOIN && screen.isFinishing }
        roomConfId
    }

    @Test
    fun messageTabsPlusBooksAndJoinsAMeetingInTheUsersRoom() = with(session) {
        // The video-conference route opens the create-meeting screen, which nextScreen then builds
        // and shows.
        PageRouteUtil.startApp(host as EventActivity, "video-conference", "")
        bookAndJoin(nextScreen() as PadBaseActivity)
        // The with block would otherwise return bookAndJoin's String, and a JUnit test method must
        // return nothing.
        Unit
    }

    @Test
    fun groupMeetingIsAnnouncedToTheGroupAndItsEndWhenTheHostEndsIt() = with(session) {
        // Pulls the messages the second user sees and checks for one of the given type whose
        // content holds the text.
        fun bobSees(objectName: String, text: String) = (ImSession.asBob("/im/pull", JSONObject()) as JSONObject).getJSONArray("messages")
            .let { list -> (0 until list.length()).map { list.getJSONObject(it) } }
            .any { it.getString("objectName") == objectName && it.getString("content").contains(text) }
        // the start's check of the server's versions turns the group meeting notices on
        waitFor { DataManager.getBoolean("isShowVideo") }
        // Opening the group conversation starts its chat screen.
        ConversationOperator.getConversation("grp1000001", "group").startConversation()
        val chat = nextScreen()
        // the meeting button sits left of "more" in the chat's title bar
        chat.window.decorView.tree().filterIsInstance<TitledLinearLayout>().first().rightLL.getChildAt(0).performClick()
        val confId = bookAndJoin(nextScreen() as PadBaseActivity)
        // Booking from the group posts a meeting message with the id and a meeting_start command
        // to its members.
        waitFor { bobSees("OA:Meeting", confId) && bobSees("OA:MsgOpeCmdNoPersisted", "meeting_start") }

        // The host ends it for everyone: the booking is cancelled and the group told.
        MeetingEngine.hangUp(true, false)
        waitFor { bobSees("OA:MsgOpeCmdNoPersisted", "meeting_end") }
        // The engine's own record of the booking ends as STATE_ENDED.
        assertEquals(MeetingEngine.STATE_ENDED, MeetingEngine.getConfState(confId))
    }

    @Test
    fun chatsPlusPanelOffersVideoChatWhichStartsAnInstantMeeting() = with(session) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        ConversationOperator.getConversation("usr1000003", "private").startConversation()
        val chat = nextScreen()
        // pluginToggle opens the chat's plus panel; its items appear later, so the test waits
        // until the video chat label is shown.
        chat.window.decorView.tree().filterIsInstance<ConversationExtension>().first().bindView.pluginToggle.performClick()
        val videoChat = app.getString(com.rentedex.lib_a9im.R.string.video_chat)
        waitFor { videoChat in chat.window.decorView.texts() }
        // The label itself may have no click listener, so the walk goes up from the TextView
        // through its parents to the first view that has one and taps it.
        generateSequence(chat.window.decorView.tree().first { it is TextView && it.text.toString() == videoChat }) {
            it.parent as? View
        }.first { it.hasOnClickListeners() }.performClick()
        // The instant meeting has started once the engine reports being in a conference.
        waitFor { MeetingEngine.isInConf() }
    }

    @Test
    fun joinByIdShowsTheSdksAnswerAndAsksForAMeetingsPassword() = with(session) {
        // Carol books a meeting with a password from her own client.
        MeetingEngine.login("usr1000003", "Carol", "nonce-3", "signature-3")
        val board = MeetingEngine.addConf("Board", System.currentTimeMillis() / 1000, 30, true, "", MeetingEngine.STATE_BOOKED)
        MeetingEngine.login("usr1000001", "Alice Wang", "nonce-1", "signature-1")

        PageRouteUtil.startApp(host as EventActivity, "join-conference", "")
        val screen = nextScreen() as PadBaseActivity
        val form = (screen.fragment as JoinMeetingFragment).bindView
        // An unknown id shows the invalid-number toast, and no dialog stays open.
        form.tvID.setText("123456789")
        form.btSure.performClick()
        val invalid = app.getString(R.string.invalid_conference_number)
        waitFor { ShadowToast.getLatestToast()?.view?.tree()?.any { it is TextView && it.text.toString() == invalid } == true }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // the join button takes one tap in two seconds
        val next = System.currentTimeMillis() + 2100
        // 2100 ms clears the two-second window with 100 ms to spare.
        waitFor { System.currentTimeMillis() > next }
        form.tvID.setText(board.confId)
        form.btSure.performClick()
        waitFor { ShadowDialog.getLatestDialog() is InputDialog }
        val dialog = ShadowDialog.getLatestDialog() as InputDialog
        // The password prompt takes the meeting's password; once it is submitted, the join
        // completes and the form screen finishes.
        dialog.bindView.content.editText().setText(board.confPwd)
        dialog.bindView.positive.performClick()
        waitFor { MeetingUtils.confStateMap[board.confId] == CustomNotifyHandler.MEETING_STATE_JOIN && screen.isFinishing }
    }
}
