/*
 * Runs the message tab's search screen against a signed-in ImSession. openSearch builds a
 * MessageActivity, waits for the add icon to show, taps the first child of the icon's parent and
 * returns the next started screen. Most tests first open chats so there is something to find. They
 * then type a key into the screen's first EditText, wait for result texts, and tap rows through
 * their nearest clickable ancestor. Some tests check the intent a result starts, once after a
 * round trip through a Parcel, and one drives SearchChatDetailsAdapter on its own.
 */
package com.rentedex.lib_a9im

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9.App
import com.rentedex.a9.AppInitHelper
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.im.ImSession
import com.rentedex.im.ImSession.nextScreen
import com.rentedex.im.all
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.texts
import com.rentedex.lib_a9im.conversation.FragmentMsg
import com.rentedex.lib_a9im.apdapter.SearchChatDetailsAdapter
import com.rentedex.lib_a9im.conversation.MessageActivity
import com.rentedex.lib_a9im.entity.JsonContent
import com.rentedex.lib_db.entity.A9App
import com.rentedex.lib_db.manager.DataManager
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

/** The message tab's search as alice uses it: the colleagues and groups the app has met, and the offline contacts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class GlobalSearchTest {
    @Before
    fun signInAndConnect() = ImSession.start("alice", "alice123")

    @After
    fun tearDown() = ImSession.stop()

    @Test
    fun bobAndTheGroupAliceOpenedAreFoundAndOpenFromTheSearch() {
        // A chat counts as loaded once the peer's display name shows. The group title is matched
        // with startsWith, since it may carry more text after the name.
        ConversationOperator.getConversation("usr1000002", "private").startConversation()
        val chat = nextScreen()
        waitFor { "Bob Li" in chat.texts() }
        ConversationOperator.getConversation("grp1000001", "group").startConversation()
        val group = nextScreen()
        waitFor { group.texts().any { it.startsWith("R&D Team") } }

        val search = openSearch()
        type(search, "Bob")
        waitFor { "Bob Li" in search.texts() }
        tap(search, "Bob Li")
        // A person hit opens a page, not a chat. The started intent is first only peeked, then
        // taken, and its pageInfo must hold the person's address-book detail path.
        val page = ImSession.waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertTrue(page)
        val info = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getSerializableExtra("pageInfo") as StackPageInfo
        assertTrue(info.url, "/address-book/detail/usr1000002" in info.url)

        type(search, "R&D")
        waitFor { "R&D Team" in search.texts() }
        // The group's row also shows a member-count text, which must read "2 people".
        assertTrue(search.texts().toString(), "2 people" in search.texts())
        tap(search, "R&D Team")
        // A group hit starts the group chat, with the group id in targetId.
        assertEquals("grp1000001", nextScreen().intent.getStringExtra("targetId"))
    }

    @Test
    fun carolFromTheOfflineContactsIsFoundWithCallIdentificationOn() {
        DataManager.set("CallIdentification", true)
        // the next signed-in start runs the import
        AppInitHelper.init(Robolectric.buildActivity(ImSession.Host::class.java).setup().get())
        // The import is taken as done once the offlineContactKey entry, read with forUser = false,
        // is non-empty.
        waitFor { DataManager.getString("offlineContactKey", forUser = false).isNotEmpty() }
        val search = openSearch()
        type(search, "Carol")
        waitFor { "Carol Zhang" in search.texts() }
    }

    @Test
    fun aNameNobodyHasFindsNothing() {
        val search = openSearch()
        type(search, "Zebulon")
        // The loading image shows while the search runs and hides when it ends. Checking the list
        // only after both changes means the answer has already been handled.
        val loading = search.findViewById<View>(R.id.img_dialog_loading_bg)
        waitFor { loading.visibility == View.VISIBLE }
        waitFor { loading.visibility == View.GONE }
        assertEquals(0, search.findViewById<RecyclerView>(R.id.rv_content).adapter!!.itemCount)
    }

    @Test
    fun keyClearedWhileItsSearchRunsLeavesNoResults() {
        ConversationOperator.getConversation("usr1000002", "private").startConversation()
        val chat = nextScreen()
        waitFor { "Bob Li" in chat.texts() }
        val search = openSearch()
        type(search, "Bob")
        // the search starts once the key has rested 300 ms; the key is cleared before its answer arrives
        Thread.sleep(400)
        shadowOf(Looper.getMainLooper()).idle()
        type(search, "")
        // idle(1500) gives the answer to the cleared search time to arrive. It must not fill the
        // list.
        ImSession.idle(1500)
        assertEquals(0, search.findViewById<RecyclerView>(R.id.rv_content).adapter!!.itemCount)
    }

    @Test
    fun aChatRecordOpensItsPageFromTheIntentAsTheSystemPassesIt() {
        ConversationOperator.getConversation("usr1000002", "private").startConversation()
        val chat = nextScreen()
        // The peer sends a persisted text, so the search has a chat record to find.
        ImSession.asBob("/im/send", JSONObject().put("type", "private").put("targetId", "usr1000001").put("objectName", "RC:TxtMsg")
            .put("content", JSONObject().put("content", "Quarterly figures attached").toString()).put("persisted", true))
        waitFor { "Quarterly figures attached" in chat.texts() }
        val search = openSearch()
        type(search, "Quarterly")
        waitFor { "Quarterly figures attached" in search.texts() }
        tap(search, "Quarterly figures attached")
        // The record's page is started as an intent and is taken from the shadow application
        // instead of being launched.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor { app.peekNextStartedActivity() != null }
        // a device parcels the intent on its way to the new screen
        val parcel = Parcel.obtain()
        app.nextStartedActivity.writeToParcel(parcel, 0)
        // Rewinds the parcel so that createFromParcel reads from its start.
        parcel.setDataPosition(0)
        (PadBaseActivity::class.java.getDeclaredField("lastOpenTime").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The static lastOpenTime map is emptied just before this PadBaseActivity is built from
        // the rebuilt intent. The page must still show the record text.
        val page = Robolectric.buildActivity(PadBaseActivity::class.java, Intent.CREATOR.createFromParcel(parcel)).setup().get()
        waitFor { "Quarterly figures attached" in page.texts() }
    }

    @Test
    fun aRobotsChatRecordStillShowsItsAppAfterItIsOpened() {
        // A search row whose sender is robot1 and whose message content carries messageSourceCode
        // "approval". A host activity with a bare RecyclerView is enough to show it.
        val row = JsonContent(targetId = "usr1000002", targetType = "private", msg = JSONObject().put("senderUserId", "robot1")
            .put("targetId", "usr1000002").put("type", "private").put("content", JSONObject().put("messageSourceCode", "approval")))
        val host = Robolectric.buildActivity(ImSession.Host::class.java).setup().get()
        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host) }
        host.setContentView(list)
        // setData gets the single row and an empty search key.
        list.adapter = SearchChatDetailsAdapter().apply { setData(listOf(row), "") }
        shadowOf(Looper.getMainLooper()).idle()
        list.getChildAt(0).performClick()
        // After the tap, the row is bound again by notifyItemChanged. The sender stored on the row
        // must still be an A9App after that second bind.
        list.adapter!!.notifyItemChanged(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(row.sender.toString(), row.sender is A9App)
    }

    /** The search screen as the message tab's search icon opens it. */
    private fun openSearch(): Activity {
        val tab = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val msgTab = tab.supportFragmentManager.fragments.filterIsInstance<FragmentMsg>().single()
        // The add icon shows once the tab is ready. The search icon is taken as the first child of
        // the add icon's parent.
        waitFor { msgTab.imgAdd.isShown }
        (msgTab.imgAdd.parent as android.view.ViewGroup).getChildAt(0).performClick()
        return nextScreen()
    }

    /**
     * Sets the key in the screen's first EditText; an empty string clears it.
     */
    private fun type(search: Activity, key: String) = search.window.decorView.all<EditText>().first().setText(key)

    /** Taps the row that shows the text. */
    private fun tap(screen: Activity, text: String) =
        generateSequence(screen.window.decorView.all<TextView>().first { it.text.toString() == text } as View) { it.parent as? View }
            .first { it.hasOnClickListeners() }.performClick()

    /**
     * Fails the test with "timed out" when ImSession.waitFor gives up.
     */
    private fun waitFor(condition: () -> Boolean) = assertTrue("timed out", ImSession.waitFor(condition))
}
