/*
 * Runs a private chat between alice and bob against the local company server. setUp signs alice in
 * and connects IM through ImSession.start, and tearDown idles, disconnects and stops the server.
 * Alice acts through the app's own code (ConversationOperator, CustomRequest,
 * ConversationInfoDao). Bob sends and reads through ImSession.asBob POSTs made with his own
 * session. Asynchronous results are waited for with ImSession.await or waitFor, both of which
 * drive the main looper.
 */
package com.rentedex.im

import com.rentedex.common.utils.FlowAble
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.RecallMsg
import com.rentedex.im.msg.TextMsg
import com.rentedex.im.msg.latestMsg
import com.rentedex.imageselector.CustomRequest
import com.rentedex.lib_a9im.conversation.dao.ConversationInfoDao
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.manager.CustomEmojiManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_http.CacheType
import com.rentedex.lib_http.HttpRequest
import io.rong.IMKitRequest
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Private chat between alice (this app) and bob (the relay reached with his own session, as his client would). */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.rentedex.a9.App::class)
class ChatTest {
    private val alice = "usr1000001"
    private val bob = "usr1000002"
    /**
     * A getter, so the conversation is looked up on each use, after setUp has signed alice in.
     */
    private val chat get() = ConversationOperator.getConversation(bob, "private")

    @Before
    fun setUp() = ImSession.start("alice", "alice123")

    @After
    fun tearDown() = ImSession.stop()

    /**
     * Bob's stored history with alice. The cast fails if data.content is not a JSON array.
     */
    private fun bobsHistory() = ImSession.asBob("/im/history", JSONObject().put("type", "private").put("targetId", alice)) as JSONArray

    /**
     * Wraps Rong's callback in a FlowAble so ImSession.await can block on it. The request has no
     * object-name filter and a count of 50.
     */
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

    /**
     * Blocks until the send flow yields the sent Msg, whose messageUId later steps use.
     */
    private fun say(text: String): Msg<*> = ImSession.await(chat.send(TextMsg().apply { content = text }))

    @Test
    fun textSentToBobArrivesAndIsStoredOnceAsSent() {
        say("Lunch at noon?")

        val got = bobsHistory()
        // Exactly one entry means the relay stored the message once.
        assertEquals(1, got.length())
        assertEquals(alice, got.getJSONObject(0).getString("senderUserId"))
        // The entry's content field is itself a JSON string that holds the text.
        assertEquals("Lunch at noon?", JSONObject(got.getJSONObject(0).getString("content")).getString("content"))
        val stored = storedAtAlice()
        assertEquals(1, stored.size)
        // Alice's local store also has a single copy, marked SENT.
        assertEquals(Message.SentStatus.SENT, stored[0].sentStatus)
    }

    @Test
    fun richTextWithTitleAndBoldReachesBob() {
        ImSession.await(chat.send(com.rentedex.im.msg.RichTextMsg().apply { title = "Plan"; content = "**Ship** on Friday" }))

        val got = bobsHistory().getJSONObject(0)
        // The rich text travels under "OA:RichText", with its title and markdown content kept
        // verbatim.
        assertEquals("OA:RichText", got.getString("objectName"))
        assertEquals("Plan", JSONObject(got.getString("content")).getString("title"))
        assertEquals("**Ship** on Friday", JSONObject(got.getString("content")).getString("content"))
    }

    @Test
    fun textFromBobShowsInTheConversationListWithUnreadCount() {
        val content = JSONObject().put("content", "Sure, see you there").toString()
        // Bob sends an RC:TxtMsg to alice. Its content field is the JSON string built above.
        ImSession.asBob("/im/send", JSONObject().put("type", "private").put("targetId", alice).put("objectName", "RC:TxtMsg")
            .put("content", content).put("persisted", true))

        val dao = ConversationInfoDao.getInstance()!!
        // The row appears asynchronously after the message arrives, so the list is polled until
        // bob's row shows one unread message.
        assertTrue(ImSession.waitFor { dao.getConfigurationListByPath().any { it.targetId == bob && it.unreadCount == 1 } })
        val row = dao.getConfigurationListByPath().single { it.targetId == bob }
        assertEquals("private", row.conversationType)
        // latestMsg decodes the row's last message into a TextMsg.
        assertEquals("Sure, see you there", (row.latestMsg.content as TextMsg).content)
    }

    @Test
    fun recalledTextBecomesTheRecallNoticeOnBothSides() {
        val sent = say("Wrong chat, sorry")

        chat.recallMessage(sent)

        // The relay's copy turns into an RC:RcNtf notice asynchronously, so it is polled.
        assertTrue(ImSession.waitFor { bobsHistory().getJSONObject(0).getString("objectName") == "RC:RcNtf" })
        // Alice's own copy, found by messageUId, now holds a RecallMsg.
        val mine = ImSession.await(chat.findMsgById(sent.messageUId))
        assertTrue(mine.content is RecallMsg)
    }
    private fun myEmojis(): List<String> {
        // NoCache makes each call read the server's current list in its order, not an earlier
        // cached reply.
        val list = JSONArray(ImSession.await(HttpRequest.get<String>(currentServer!!.serviceUrl + "/m5/user/emoji", cacheType = CacheType.NoCache)))
        return (0 until list.length()).map { list.getJSONObject(it).getString("storageKey") }
    }

    @Test
    fun customEmojiIsAddedMovedToTopAndDeleted() {
        val app = RuntimeEnvironment.getApplication()
        // Emoji files are uploaded through IMKitRequest.uploadA9FileToId.
        CustomRequest.customUpload = { IMKitRequest.uploadA9FileToId(it) }
        val keys = listOf("smile", "wave").map { name ->
            val file = File(app.cacheDir, "$name.png").apply { writeBytes(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3)) }
            var added: List<CustomEmojiManager.CustomEmojiInfo>? = null
            CustomRequest.uploadEmojis(app, arrayListOf(file.path)) { added = it }
            assertTrue(ImSession.waitFor { added != null })
            // single() requires each upload to add exactly one emoji. Its path serves as the
            // storage key.
            added!!.single().path
        }
        // the latest added comes first
        assertEquals(keys.reversed(), myEmojis())

        // one already saved is refused as a duplicate and not stored twice
        val again = ImSession.await(CustomRequest.saveEmojiToHttp(listOf(CustomRequest.EmojiInfo(keys[0], File(app.cacheDir, "smile.png"), "png"))))
        // A duplicate comes back as an empty list of saved emojis.
        assertTrue(again.isEmpty())
        assertEquals(keys.reversed(), myEmojis())

        // Moving "smile" to the top turns [wave, smile] into [smile, wave].
        ImSession.await(CustomRequest.topEmojiToHttp(arrayListOf(CustomEmojiManager.CustomEmojiInfo(0, keys[0], 1, ""))))
        assertEquals(keys, myEmojis())

        // Deleting "smile" leaves only "wave".
        ImSession.await(CustomRequest.deletedEmojiToHttp(arrayListOf(keys[0])))
        assertEquals(listOf(keys[1]), myEmojis())
    }

    /** The own chat, once the first sync has filed it, taken out again: the next sync files it anew. */
    private fun ownChatRemoved(): ConversationInfoDao {
        val dao = ConversationInfoDao.getInstance()!!
        // The waitFor result is not checked, so the deletion below runs either way.
        ImSession.waitFor { dao.isExist(alice, "private") }
        // Removes alice's own-chat row directly from Realm. autoClose closes the realm after the
        // block.
        com.rentedex.lib_db.entityrealm.ConversationRO.getConfig().autoClose { realm ->
            realm.where(com.rentedex.lib_db.entityrealm.ConversationRO::class.java).equalTo("targetId", alice).findAll().deleteAllFromRealm()
        }
        return dao
    }

    @Test
    fun firstSyncEndingUnderTheShareScreenStillFilesTheOwnChat() {
        val dao = ownChatRemoved()
        // a share from another app puts its plain Activity on top
        org.robolectric.Robolectric.buildActivity(com.rentedex.share.ui.ShareActivity::class.java).create().start()

        // A sync with no messages is still expected to file the own chat again.
        com.rentedex.lib_a9im.conversation.dao.Rongtest.saveRongMessageToConversation(emptyList())

        assertTrue(ImSession.waitFor { dao.isExist(alice, "private") })
    }

    @Test
    fun firstSyncEndingWhileNoScreenIsUpFilesTheOwnChatNextTime() {
        val dao = ownChatRemoved()
        // a language switch restarts the app: the old screens are gone and the splash is not built yet
        ImSession.trackActivities(null)
        com.rentedex.lib_a9im.conversation.dao.Rongtest.saveRongMessageToConversation(emptyList())

        // Once a host is tracked again, the next sync files the own chat.
        ImSession.trackActivities(org.robolectric.Robolectric.buildActivity(ImSession.Host::class.java).setup().get())
        com.rentedex.lib_a9im.conversation.dao.Rongtest.saveRongMessageToConversation(emptyList())
        assertTrue(ImSession.waitFor { dao.isExist(alice, "private") })
    }

    @Test
    fun chatRecordSearchOfOneChatShowsEachMatchingText() {
        say("Lunch at noon?")
        say("Dinner later")

        val rows = ImSession.await(com.rentedex.lib_a9im.SearchMessageRequests.searchChatDetailsMessage("Lunch", bob, "private", 0))

        // Only the text containing "Lunch" is returned; "Dinner later" is left out.
        assertEquals(listOf("Lunch at noon?"), rows.map { it.showText })
    }
}
