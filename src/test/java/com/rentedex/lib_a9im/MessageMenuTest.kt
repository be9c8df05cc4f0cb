/*
 * Exercises an open chat's long-press menu (recall, delete, quote, forward, multi-select) and
 * @mentions as alice, then checks the result on bob's side through ImSession.asBob with the
 * /im/send and /im/history paths. A message row is found by its text through the
 * LayoutMessageItemBinding kept as a view's tag. pick long-presses that row and taps the entry in
 * the newest popup window, and dialogs are confirmed through the latest ModalDialog. The tests
 * read history with the newest entry at index 0, e.g. the reply after bob's question. Group tests
 * first call teamChatListed so the R&D Team chat is known locally.
 */
package com.rentedex.lib_a9im

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.rentedex.a9.App
import com.rentedex.im.ImSession
import com.rentedex.im.ImSession.nextScreen
import com.rentedex.im.nextScreenIntent
import com.rentedex.im.all
import com.rentedex.im.texts
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.extension.ConversationExtension
import com.rentedex.im.msg.getLatestMsg
import com.rentedex.lib_a9im.databinding.LayoutMessageItemBinding
import com.rentedex.lib_db.queryFirst
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import java.time.Duration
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The message menu of an open chat (long-press on a message) and @mentions, as alice uses them; bob reads through the relay. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MessageMenuTest {
    /**
     * The Robolectric application, used for the latest popup window and for the intent a quoted
     * link starts.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val alice = "usr1000001"
    private val bob = "usr1000002"
    /**
     * The R&D Team group's id, which teamChatListed makes known to alice's chat list.
     */
    private val team = "grp1000001"

    @Before
    fun signInAndConnect() {
        ImSession.start("alice", "alice123")
    }

    @After
    fun tearDown() = ImSession.stop()

    /**
     * Passes once the only history entry has turned into an RC:RcNtf notification and the recalled
     * text has left alice's screen.
     */
    @Test
    fun recallFromTheMenuReachesBob() {
        val chat = open(bob, "private")
        typeAndSend(chat, "Wrong chat, sorry")
        // The sent message must be the single entry in bob's view of the private history before it
        // is recalled.
        waitFor { history("private", alice).length() == 1 }

        pick(chat, "Wrong chat, sorry", R.string.rc_dialog_item_message_recall)

        waitFor { history("private", alice).getJSONObject(0).getString("objectName") == "RC:RcNtf" }
        waitFor { "Wrong chat, sorry" !in chat.texts() }
    }

    @Test
    fun deleteFromTheMenuRemovesTheRowForGood() {
        val chat = open(bob, "private")
        typeAndSend(chat, "Draft, ignore")
        waitFor { "Draft, ignore" in chat.texts() && history("private", alice).length() == 1 }
        // The uId is taken from the relay's history so the local store can be checked under the
        // same id.
        val uid = history("private", alice).getJSONObject(0).getString("uId")
        assertTrue(storedAtAlice(uid) != null)

        pick(chat, "Draft, ignore", R.string.rc_dialog_item_message_delete)
        (ShadowDialog.getLatestDialog() as ModalDialog).bindView.positive.performClick()

        waitFor { "Draft, ignore" !in chat.texts() }
        // After delete the message must be gone from alice's local store, not only from the
        // screen.
        assertTrue(storedAtAlice(uid) == null)
    }

    /**
     * Turns the callback lookup into a blocking call: both callbacks set done, and found stays
     * null when the lookup fails or finds nothing.
     */
    private fun storedAtAlice(uid: String): Message? {
        var found: Message? = null
        var done = false
        RongIMClient.getInstance().getMessageByUid(uid, object : RongIMClient.ResultCallback<Message>() {
            override fun onSuccess(message: Message?) {
                found = message
                done = true
            }

            override fun onError(code: RongIMClient.ErrorCode?) {
                done = true
            }
        })
        // Polls until one of the callbacks has run; found is read only after that.
        waitFor { done }
        return found
    }

    @Test
    fun quoteSendsAReplyThatCarriesTheQuotedMessage() {
        val chat = open(bob, "private")
        // bobSays returns the relay's JSON for the sent message, whose uId must come back as the
        // reply's replyInfo.msgId.
        val asked = bobSays("private", alice, "Are you in the office?")
        waitFor { "Are you in the office?" in chat.texts() }

        pick(chat, "Are you in the office?", R.string.quote)
        typeAndSend(chat, "Yes, desk 4")

        // Two entries: bob's question, and alice's reply at index 0.
        waitFor { history("private", alice).length() == 2 }
        val reply = JSONObject(history("private", alice).getJSONObject(0).getString("content"))
        assertEquals("Yes, desk 4", reply.getString("content"))
        assertEquals(asked.getString("uId"), reply.getJSONObject("replyInfo").getString("msgId"))
        // replyContent joins the sender's display name and the quoted text with a full-width
        // colon.
        assertEquals("Bob Li：Are you in the office?", reply.getJSONObject("replyInfo").getString("replyContent"))
    }

    @Test
    fun aTapOnAQuotedWebLinkOpensTheLinkAsSent() {
        val chat = open(bob, "private")
        val link = "https://docs.example.com/Team/Plan?Id=Q3"
        // A persisted OA:WebLink whose link mixes upper and lower case, so any change to it shows
        // in the url extra.
        ImSession.asBob("/im/send", JSONObject().put("type", "private").put("targetId", alice).put("objectName", "OA:WebLink")
            .put("content", JSONObject().put("contentLink", link).put("title", "Plan").toString()).put("persisted", true))
        waitFor { link in chat.texts() }

        pick(chat, link, R.string.quote)
        typeAndSend(chat, "Reading it")
        waitFor { "Reading it" in chat.texts() }
        // The tap goes to the ttv_reply view inside the reply's row, which shows the quoted link.
        row(chat, "Reading it").root.all<TextView>().first { it.id == R.id.ttv_reply }.performClick()

        // The intent the tap started must carry the web-view action and the link exactly as sent.
        val page = shadowOf(app).nextScreenIntent()
        assertEquals("io.rong.imkit.intent.action.webview", page.action)
        assertEquals(link, page.getStringExtra("url"))
    }

    @Test
    fun forwardSendsTheMessageToAnotherChat() {
        teamChatListed()
        bobSays("private", alice, "Standup moved to 10")
        // bob's message is stored before the chat opens, so the chat's first page holds it
        waitFor {
            // queryFirst gives the first stored ConversationRO for bob's private chat, or null,
            // which makes the check false.
            com.rentedex.lib_db.entityrealm.ConversationRO.config.queryFirst<com.rentedex.lib_db.entityrealm.ConversationRO> {
                equalTo("targetId", bob); equalTo("conversationType", "private")
            }?.getLatestMsg()?.content?.let { it as? com.rentedex.im.msg.TextMsg }?.content == "Standup moved to 10"
        }
        val chat = open(bob, "private")
        waitFor { "Standup moved to 10" in chat.texts() }

        pick(chat, "Standup moved to 10", R.string.rc_dialog_item_message_forwarding)
        val picker = nextScreen()
        waitFor { "R&D Team" in picker.texts() }
        chooseChat(picker, "R&D Team")
        (ShadowDialog.getLatestDialog() as ModalDialog).bindView.positive.performClick()

        // Passes once the group holds two entries with alice as the sender of the newest; the
        // older one is bob's message from teamChatListed.
        waitFor { history("group", team).let { it.length() == 2 && it.getJSONObject(0).getString("senderUserId") == alice } }
        assertEquals("Standup moved to 10", JSONObject(history("group", team).getJSONObject(0).getString("content")).getString("content"))
    }

    /**
     * The second half begins a new selection after the first has ended, then deletes both
     * messages.
     */
    @Test
    fun multiSelectForwardsTheChosenMessagesCombinedThenDeletesThem() {
        teamChatListed()
        val chat = open(bob, "private")
        typeAndSend(chat, "First point")
        waitFor { "First point" in chat.texts() }
        typeAndSend(chat, "Second point")
        waitFor { "Second point" in chat.texts() && history("private", alice).length() == 2 }

        // The more entry starts multi-select from the first message; the second is added through
        // its row's click view.
        pick(chat, "First point", R.string.rc_dialog_item_message_more)
        idle()
        row(chat, "Second point").click.performClick()
        tap(chat.window.decorView, chat.getString(R.string.forward))
        // Combined forward is chosen in the dialog that the forward button opens.
        tap(ShadowDialog.getLatestDialog().window!!.decorView, chat.getString(R.string.rong_combine_forward))
        val picker = nextScreen()
        waitFor { "R&D Team" in picker.texts() }
        chooseChat(picker, "R&D Team")
        (ShadowDialog.getLatestDialog() as ModalDialog).bindView.positive.performClick()
        // The newest group entry must be one OA:MergeTransmitMsg, making two entries with bob's
        // earlier message.
        waitFor { history("group", team).let { it.length() == 2 && it.getJSONObject(0).getString("objectName") == "OA:MergeTransmitMsg" } }
        // the picker closes with its result, which ends the selection
        assertTrue(picker.isFinishing)
        // The picker's result is handed back to the chat by hand, and the selection has ended once
        // the first row's checkbox is no longer shown.
        shadowOf(chat).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        waitFor { !row(chat, "First point").cb.isShown }

        pick(chat, "First point", R.string.rc_dialog_item_message_more)
        idle()
        row(chat, "Second point").click.performClick()
        tap(chat.window.decorView, chat.getString(R.string.rc_dialog_item_message_delete))
        (ShadowDialog.getLatestDialog() as ModalDialog).bindView.positive.performClick()
        waitFor { "First point" !in chat.texts() && "Second point" !in chat.texts() }
    }

    @Test
    fun mentionPickedFromTheMemberListReachesBobAsAMention() {
        teamChatListed()
        val chat = open(team, "group")

        // The chat's input bar is the first ConversationExtension in the tree.
        val input = chat.window.decorView.all<ConversationExtension>().first()
        input.bindView.atToggle.performClick()
        val members = nextScreen()
        // The member list's intent is kept before it finishes, to pair with its result in
        // receiveResult.
        val started = members.intent
        waitFor { "Bob Li" in members.texts() }
        tap(members.window.decorView, "Bob Li")
        assertTrue(members.isFinishing)
        shadowOf(chat).receiveResult(started, shadowOf(members).resultCode, shadowOf(members).resultIntent)
        idle()
        val typed = input.bindView.editText.text
        // Exactly one AtSpan, with bob's id, must sit in the typed text; the text is the failure
        // message.
        assertEquals(typed.toString(), listOf(bob), typed.getSpans(0, typed.length, com.rentedex.lib_richcontent.plugin.at.AtSpan::class.java).map { it.id })
        // The words go after the mention, so the span stays in place.
        input.bindView.editText.text.append("please")
        idle()
        input.bindView.flSend.performClick()

        waitFor { history("group", team).length() == 2 }
        val sent = JSONObject(history("group", team).getJSONObject(0).getString("content"))
        // mentionedInfo.userIdList of the sent content must equal a one-item array with bob's id.
        assertEquals(JSONArray().put(bob).toString(), sent.getJSONObject("mentionedInfo").getJSONArray("userIdList").toString())
    }

    /** Bob writes in the R&D Team group, so the group is among alice's chats (the message tab's list, the forward picker). */
    private fun teamChatListed() {
        // bob's group message is what puts the R&D Team conversation into alice's local store.
        bobSays("group", team, "Team sync at 3")
        // Waits until ConversationInfoDao reports the group; getInstance()!! fails the test if
        // there is no instance.
        waitFor { com.rentedex.lib_a9im.conversation.dao.ConversationInfoDao.getInstance()!!.isExist(team, "group") }
    }

    /**
     * bob's view of the chat's history; the cast fails if the relay answers with something other
     * than a JSONArray.
     */
    private fun history(type: String, target: String) = ImSession.asBob("/im/history", JSONObject().put("type", type).put("targetId", target)) as JSONArray

    /**
     * Sends a persisted RC:TxtMsg as bob, its content a JSON string nested in the JSON body, and
     * returns the relay's JSON for it.
     */
    private fun bobSays(type: String, target: String, text: String) = ImSession.asBob("/im/send", JSONObject().put("type", type).put("targetId", target)
        .put("objectName", "RC:TxtMsg").put("content", JSONObject().put("content", text).toString()).put("persisted", true)) as JSONObject

    /** Long-presses the message's row and taps the menu's action. */
    private fun pick(chat: Activity, text: String, action: Int) {
        // The popup shown before the long-press is kept, so the wait only accepts a newer one that
        // is showing.
        val before = shadowOf(app).latestPopupWindow
        // performLongClick returns false when no listener handled the press, which fails the
        // assertion.
        assertTrue(row(chat, text).contentContainer.performLongClick())
        waitFor { shadowOf(app).latestPopupWindow.let { it != null && it !== before && it.isShowing } }
        val menu = shadowOf(app).latestPopupWindow!!.contentView
        // The menu's entries can fill in after the popup shows, so the wait repeats until the
        // action's label is there.
        waitFor { chat.getString(action) in menu.all<TextView>().map { it.text.toString() } }
        tap(menu, chat.getString(action))
    }

    /** Taps the forward picker's row of the chat. */
    private fun chooseChat(picker: Activity, title: String) {
        // The first RecyclerView in the picker; only rows currently laid out as children are
        // searched.
        val list = picker.window.decorView.all<androidx.recyclerview.widget.RecyclerView>().first()
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { r -> r.all<TextView>().any { it.text.toString() == title } }
        // bind maps the found row onto ImForwardItemMenberBinding so its llItem can be clicked.
        com.rentedex.lib_a9im.databinding.ImForwardItemMenberBinding.bind(row).llItem.performClick()
        idle()
    }

    /**
     * The first row whose views hold a TextView with exactly this text; first() throws when no
     * such row is on screen.
     */
    private fun row(chat: Activity, text: String) = chat.window.decorView.all<View>().mapNotNull { it.tag as? LayoutMessageItemBinding }
        .first { b -> b.root.all<TextView>().any { it.text.toString() == text } }

    /** Taps what the text stands for: its nearest clickable holder. */
    private fun tap(root: View, text: String) {
        // Only a shown TextView matches; the click goes to the nearest ancestor with a listener,
        // the TextView itself included.
        generateSequence(root.all<TextView>().first { it.text.toString() == text && it.isShown } as View) { it.parent as? View }
            .first { it.hasOnClickListeners() }.performClick()
        // 20 ms of looper time lets the work posted by the click run before the caller looks at
        // the screen.
        idle()
    }

    private fun typeAndSend(chat: Activity, text: String) {
        // the send button takes one tap in 400 ms
        ImSession.idle(450)
        // The text is set, then the looper runs 20 ms so the input sees it before send is tapped.
        val input = chat.window.decorView.all<ConversationExtension>().first()
        input.bindView.editText.setText(text)
        idle()
        input.bindView.flSend.performClick()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /**
     * Fails with "timed out" when ImSession.waitFor returns false.
     */
    private fun waitFor(condition: () -> Boolean) = assertTrue("timed out", ImSession.waitFor(condition))

    /** Opens the chat as its row in the message tab does, and lets it load its messages. */
    private fun open(targetId: String, type: String): Activity {
        // startConversation starts the chat screen, which nextScreen returns after
        // ImSession.idle(1000) has run.
        ConversationOperator.getConversation(targetId, type).startConversation()
        return nextScreen().also {
            ImSession.idle(1000)
        }
    }
}
