package com.rentedex.im

import com.rentedex.common.utils.FlowAble
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.RecallMsg
import com.rentedex.im.msg.TextMsg
import com.rentedex.im.msg.latestMsg
import com.rentedex.lib_a9im.conversation.dao.ConversationInfoDao
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Private chat between alice (this app) and bob (the relay reached with his own session, as his client would). */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.rentedex.a9.App::class)
class ChatTest {
    private val alice = "usr1000001"
    private val bob = "usr1000002"
    private val chat get() = ConversationOperator.getConversation(bob, "private")

    @Before
    fun setUp() = ImSession.start("alice", "alice123")

    @After
    fun tearDown() = ImSession.stop()

    private fun bobsHistory() = ImSession.asBob("/im/history", JSONObject().put("type", "private").put("targetId", alice)) as JSONArray

    private fun storedAtAlice(): List<Message> = ImSession.await(FlowAble.createAsync<List<Message>> { r ->
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, bob, null, -1, 50,
            object : RongIMClient.ResultCallback<List<Message>>() {
                override fun onSuccess(list: List<Message>) {
                    r.next(list)
                }

                override fun onError(code: RongIMClient.ErrorCode) {
                    r.error(code.message)
                }
            })
    })

    private fun say(text: String): Msg<*> = ImSession.await(chat.send(TextMsg().apply { content = text }))

    @Test
    fun textSentToBobArrivesAndIsStoredOnceAsSent() {
        say("Lunch at noon?")

        val got = bobsHistory()
        assertEquals(1, got.length())
        assertEquals(alice, got.getJSONObject(0).getString("senderUserId"))
        assertEquals("Lunch at noon?", JSONObject(got.getJSONObject(0).getString("content")).getString("content"))
        val stored = storedAtAlice()
        assertEquals(1, stored.size)
        assertEquals(Message.SentStatus.SENT, stored[0].sentStatus)
    }

    @Test
    fun textFromBobShowsInTheConversationListWithUnreadCount() {
        val content = JSONObject().put("content", "Sure, see you there").toString()
        ImSession.asBob("/im/send", JSONObject().put("type", "private").put("targetId", alice).put("objectName", "RC:TxtMsg")
            .put("content", content).put("persisted", true))

        val dao = ConversationInfoDao.getInstance()!!
        assertTrue(ImSession.waitFor { dao.getConfigurationListByPath().any { it.targetId == bob && it.unreadCount == 1 } })
        val row = dao.getConfigurationListByPath().single { it.targetId == bob }
        assertEquals("private", row.conversationType)
        assertEquals("Sure, see you there", (row.latestMsg.content as TextMsg).content)
    }

    @Test
    fun recalledTextBecomesTheRecallNoticeOnBothSides() {
        val sent = say("Wrong chat, sorry")

        chat.recallMessage(sent)

        assertTrue(ImSession.waitFor { bobsHistory().getJSONObject(0).getString("objectName") == "RC:RcNtf" })
        val mine = ImSession.await(chat.findMsgById(sent.messageUId))
        assertTrue(mine.content is RecallMsg)
    }
}
