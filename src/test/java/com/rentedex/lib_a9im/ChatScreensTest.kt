/*
 * Runs the IM screens against a signed-in ImSession. Each test starts the session before it runs
 * and stops it after. Screens are opened through the app's own entry points (startConversation,
 * the message tab, route names), and nextScreen() picks up the activity each one started. The
 * other side of a chat is played through ImSession.asBob calls to server paths such as /im/send,
 * /im/pull and /im/history, so a test can both make the peer send and check what the server
 * received. Asynchronous results are awaited with waitFor, which fails with "timed out"; idle()
 * runs 20 ms of main-looper time.
 */
package com.rentedex.lib_a9im

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9.App
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.im.ImSession
import com.rentedex.im.ImSession.nextScreen
import com.rentedex.im.all
import com.rentedex.im.texts
import com.rentedex.im.adapter.MessageAdapter
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.conversation.IMConnect
import com.rentedex.im.extension.ConversationExtension
import com.rentedex.im.msg.TextMsg
import com.rentedex.lib_a9im.activity.MultiPictureActivity
import com.rentedex.lib_a9im.utile.PageRouteUtil
import com.rentedex.lib_contact.PersonSelectWebFragment
import com.rentedex.lib_titlebar.TitledLinearLayout
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler2
import java.time.Duration
import org.json.JSONArray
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
import org.robolectric.shadows.ShadowDialog

/** The chat screens as alice, signed in and connected to IM, opens them: a private chat with bob and a new group's settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ChatScreensTest {
    /**
     * A getter, so each use reads the application Robolectric has set up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * User id of the chat peer. Messages the peer sends are addressed to usr1000001, the id of the
     * signed-in user in these tests.
     */
    private val bob = "usr1000002"

    @Before
    fun signInAndConnect() {
        // Signs in and connects before each test. tearDown stops the session, so no test inherits
        // another's connection.
        ImSession.start("alice", "alice123")
    }

    @After
    fun tearDown() = ImSession.stop()

    @Test
    fun typedTextIsSentFromThePrivateChat() {
        val chat = openChatWithBob()
        typeAndSend(chat, "Lunch at noon?")
        waitFor { "Lunch at noon?" in chat.texts() }
        idle()
        // The count is taken after an extra idle, so a second row showing up for the same sent
        // text would fail the test.
        assertEquals("shown once", 1, chat.texts().count { it == "Lunch at noon?" })
        // Pulls the peer's inbox from the server, confirming the text left the device and did not
        // only appear on screen.
        val received = (ImSession.asBob("/im/pull", JSONObject()) as JSONObject).getJSONArray("messages")
        assertTrue(received.toString(), (0 until received.length()).any {
            received.getJSONObject(it).getString("content").contains("Lunch at noon?")
        })
    }

    @Test
    fun bobsMessagesShowOnceEachInTheOpenChat() {
        val chat = openChatWithBob()
        // Reads the text of each row in the chat's MessageAdapter. Non-text messages map to null,
        // and a missing adapter or list gives an empty result.
        fun rows() = chat.window.decorView.all<RecyclerView>().mapNotNull { it.adapter as? MessageAdapter }.firstOrNull()?.list.orEmpty()
            .map { (it.data.content as? TextMsg)?.content }
        val said = listOf("Yes, see you there", "At the lobby", "Bring the slides")
        said.forEach { bobSays(it) }
        waitFor { rows().containsAll(said) }
        // the sync a connection runs reloads the open chat; it and the list's idle page loads have run
        IMConnect.refreshConversationList(true)
        // Example: if the forced refresh appended the same page again, "At the lobby" would count
        // 2 and the check below would fail.
        ImSession.idle(4000)
        said.forEach { assertEquals(it, 1, rows().count { r -> r == it }) }
        assertTrue(chat.texts().toString(), said.last() in chat.texts())
    }

    @Test
    fun messageTabListShowsWhatBobSendsWhileOpen() {
        // Opens the message tab directly. The peer's text must reach the tab's conversation list
        // while it is already showing.
        val tab = Robolectric.buildActivity(com.rentedex.lib_a9im.conversation.MessageActivity::class.java).setup().get()
        idle()
        bobSays("Are you in the office?")
        assertTrue(tab.texts().toString(), ImSession.waitFor { "Are you in the office?" in tab.texts() })
    }

    @Test
    fun messageTabsPlusMenuOpensNewGroup() {
        val tab = Robolectric.buildActivity(com.rentedex.lib_a9im.conversation.MessageActivity::class.java).setup().get()
        // single() fails if the tab holds no FragmentMsg or holds more than one.
        val msgTab = tab.supportFragmentManager.fragments.filterIsInstance<com.rentedex.lib_a9im.conversation.FragmentMsg>().single()
        // the + icon shows before the menu's entries arrive, and a tap on it opens nothing until then
        waitFor { msgTab.imgAdd.performClick(); shadowOf(app).latestPopupWindow != null }
        idle()
        // The popup checked is the latest one the application recorded, the one opened by the
        // successful tap above.
        val pop = shadowOf(app).latestPopupWindow!!
        // Taps the "New group" label itself or, failing that, its nearest ancestor that has a
        // click listener.
        pop.contentView.all<TextView>().first { it.text.toString() == "New group" }.let { tv ->
            generateSequence(tv as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        }
        // The group-creation flow starts with a person picker, hosted in a PadBaseActivity.
        val picker = nextScreen() as PadBaseActivity
        assertTrue(picker.fragment is PersonSelectWebFragment)
    }

    @Test
    fun longPressOnOwnMessageOffersItsActions() {
        val chat = openChatWithBob()
        typeAndSend(chat, "Wrong chat, sorry")
        // The private chat's history as the peer sees it, with the signed-in user's id as target.
        // One entry means the sent text reached the server exactly once.
        fun history() = ImSession.asBob("/im/history", JSONObject().put("type", "private").put("targetId", "usr1000001")) as JSONArray
        waitFor { "Wrong chat, sorry" in chat.texts() && history().length() == 1 }
        idle()
        // Message rows carry their LayoutMessageItemBinding as the view tag. The row picked is the
        // first one whose texts include the sent message.
        val row = chat.window.decorView.all<View>().mapNotNull { it.tag as? com.rentedex.lib_a9im.databinding.LayoutMessageItemBinding }
            .first { b -> b.root.all<TextView>().any { it.text.toString() == "Wrong chat, sorry" } }
        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(row.contentContainer.performLongClick())
        waitFor { shadowOf(app).latestPopupWindow?.isShowing == true }
        val menu = shadowOf(app).latestPopupWindow!!.contentView
        // The menu's entries fill in after the popup shows, so the test waits for at least four
        // texts before reading the titles. Five action titles are then looked up.
        waitFor { menu.all<TextView>().size >= 4 }
        val titles = menu.all<TextView>().map { it.text.toString() }
        listOf(R.string.rc_dialog_item_message_recall, R.string.rc_dialog_item_message_delete, R.string.quote,
            R.string.rc_dialog_item_message_forwarding, R.string.rc_dialog_item_message_more).forEach {
            assertTrue(titles.toString(), chat.getString(it) in titles)
        }
    }

    @Test
    fun plusPanelOfTheChatOffersFile() {
        val chat = openChatWithBob()
        val input = chat.window.decorView.all<ConversationExtension>().first()
        // pluginToggle opens the plus panel, and the panel's file entry label must then show among
        // the screen's texts.
        input.bindView.pluginToggle.performClick()
        assertTrue(chat.texts().toString(), ImSession.waitFor { chat.getString(R.string.rc_plugins_files) in chat.texts() })
    }

    @Test
    fun groupSearchShowsEveryMatchAndLoadsMore() {
        // 25 groups alice knows, as the app keeps them once it has met them
        (1..25).forEach { com.rentedex.lib_db.entity.Group("grp-search-$it").apply { name = "Roadmap $it" }.save() }
        (PadBaseActivity::class.java.getDeclaredField("lastOpenTime").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // startFragment needs an activity to launch from, and ImSession.Host is built only to
        // serve as that activity.
        val host = Robolectric.buildActivity(ImSession.Host::class.java).setup().get()
        PadBaseActivity.startFragment(host, com.rentedex.lib_a9im.activity.SearchGroupListFragment::class.java, Intent().putExtra("keyWord", "Roadmap"))
        val search = nextScreen()
        val list = search.window.decorView.all<androidx.recyclerview.widget.RecyclerView>().first()
        // The first page holds 20 rows. With 25 saved groups matching "Roadmap", one load-more
        // must bring the count to 25.
        waitFor { list.adapter!!.itemCount == 20 }
        val refresh = search.window.decorView.all<PtrFrameLayout>().first()
        // The pull-to-refresh handler is a private field, so it is fetched by reflection. Its
        // load-more callback is then called directly, without any gesture.
        val handler = PtrFrameLayout::class.java.getDeclaredField("mPtrHandler").apply { isAccessible = true }.get(refresh)
        (handler as PtrHandler2).onLoadMoreBegin(refresh)
        waitFor { list.adapter!!.itemCount == 25 }
    }

    @Test
    fun downloadWithNothingSelectedLeavesNoProgressDialogUp() {
        // the chat's media history, as the picture viewer's history button opens it
        val history = Robolectric.buildActivity(MultiPictureActivity::class.java,
            Intent(app, MultiPictureActivity::class.java).putExtra("mConversationType", "private").putExtra("mTargetId", bob)).setup().get()
        // Lets the image fragment attach before it is looked up.
        idle()
        val images = history.supportFragmentManager.fragments.filterIsInstance<com.rentedex.im.fragment.ChatMessageImageFragment>().single()
        // Calls the select handler with a throwaway TextView. No image is picked afterwards, so
        // the download tap runs with an empty selection.
        images.clickSelect(TextView(history))
        images.bindView.download.performClick()
        idle()
        // Passes when there is no dialog at all, or when the latest one is no longer showing.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
    }

    /** Types the text into the chat's input bar and taps send. */
    private fun typeAndSend(chat: Activity, text: String) {
        val input = chat.window.decorView.all<ConversationExtension>().first()
        input.bindView.editText.setText(text)
        // Runs the main-thread work queued by the text change before send is tapped.
        idle()
        input.bindView.flSend.performClick()
    }

    private fun bobSays(text: String) {
        // The peer sends a persisted RC:TxtMsg to the signed-in user's id. The content field is
        // itself a JSON string, not a nested object.
        ImSession.asBob("/im/send", JSONObject().put("type", "private").put("targetId", "usr1000001").put("objectName", "RC:TxtMsg")
            .put("content", JSONObject().put("content", text).toString()).put("persisted", true))
    }

    @Test
    fun newGroupIsRenamedFromItsSettings() {
        val host = Robolectric.buildActivity(ImSession.Host::class.java).setup().get()
        // Opening the group-create route leads first to the person picker.
        PageRouteUtil.startApp(host, "group-create", "")
        val picker = nextScreen() as PadBaseActivity
        // The picker's web page is bypassed: a setSelectedResult event carrying two members is
        // executed on its bridge. The params and their data are each nested as JSON strings.
        val picked = JSONArray().put(JSONObject().put("i", bob).put("n", "Bob Li").put("t", "MEMBER"))
            .put(JSONObject().put("i", "usr1000003").put("n", "Carol Zhang").put("t", "MEMBER"))
        (picker.fragment as PersonSelectWebFragment).webView!!.bridge.exec(
            JSONObject().put("id", "1").put("plugin", "CoreBridge").put("action", "event").put("params",
                JSONObject().put("eventName", "setSelectedResult").put("data", JSONObject().put("value", picked).toString()).toString()
            ).toString()
        )
        // The next screen is the new group's chat, and its intent carries the group id as targetId
        // and "group" as type.
        val chat = nextScreen()
        val groupId = chat.intent.getStringExtra("targetId")!!
        assertEquals("group", chat.intent.getStringExtra("type"))

        // the chat has loaded the group's members: the settings read alice's role in it once, as they open
        assertTrue(ImSession.waitFor {
            ConversationOperator.getConversation(groupId, "group").asRongGroup()?.members?.memberList?.any { it.userId == "usr1000001" } == true
        })
        // the "more" button at the right of the chat's title bar opens the group settings
        chat.window.decorView.all<TitledLinearLayout>().first().rightLL.let { it.getChildAt(it.childCount - 1) }.performClick()
        val settings = nextScreen()
        // The label is read from the settings screen's resources, so the lookup matches whatever
        // string resource the screen shows.
        val rename = settings.getString(R.string.change_group_name)
        waitFor { rename in settings.texts() }
        // Taps the rename label itself or, failing that, its nearest ancestor with a click
        // listener.
        generateSequence(settings.window.decorView.all<TextView>().first { it.text.toString() == rename } as View) {
            it.parent as? View
        }.first { it.hasOnClickListeners() }.performClick()
        idle()
        // The rename prompt is a ModalDialog, and its first EditText takes the new name.
        val dialog = ShadowDialog.getLatestDialog() as ModalDialog
        // the name field takes letters, digits, "_" and "-" only
        dialog.window!!.decorView.all<EditText>().first().setText("PlatformTeam")
        dialog.bindView.positive.performClick()
        waitFor { "PlatformTeam" in settings.texts() }
        // The group info fetched from the server must also carry the new name, not only the
        // settings screen.
        assertEquals("PlatformTeam", ImSession.await(IMRequests.getGroupInfoByServer(groupId)).name)
    }

    /**
     * Advances the main looper by 20 ms and runs whatever becomes due in that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    private fun waitFor(condition: () -> Boolean) = assertTrue("timed out", ImSession.waitFor(condition))

    /** The chat screen as the conversation list opens it. */
    private fun openChatWithBob(): Activity {
        // startConversation launches the chat, and nextScreen returns the activity it started.
        ConversationOperator.getConversation(bob, "private").startConversation()
        return nextScreen()
    }
}
