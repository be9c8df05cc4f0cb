package com.rentedex.lib_a9im

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.rentedex.a9.App
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.im.ImSession
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.extension.ConversationExtension
import com.rentedex.lib_a9im.utile.PageRouteUtil
import com.rentedex.lib_contact.PersonSelectWebFragment
import com.rentedex.lib_titlebar.TitledLinearLayout
import com.rentedex.lib_view_style.view.dialog.ModalDialog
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
    private val app get() = RuntimeEnvironment.getApplication()
    private val bob = "usr1000002"

    @Before
    fun signInAndConnect() {
        ImSession.start("alice", "alice123")
        // PadBaseActivity ignores a second launch of the same screen within 500 ms; each test starts afresh
        (PadBaseActivity::class.java.getDeclaredField("lastOpenTime").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun tearDown() = ImSession.stop()

    @Test
    fun typedTextIsSentFromThePrivateChat() {
        val chat = openChatWithBob()
        val input = chat.window.decorView.all<ConversationExtension>().first()
        input.bindView.editText.setText("Lunch at noon?")
        idle()
        input.bindView.flSend.performClick()
        waitFor { "Lunch at noon?" in chat.texts() }
        idle()
        assertEquals("shown once", 1, chat.texts().count { it == "Lunch at noon?" })
        val received = (ImSession.asBob("/im/pull", JSONObject()) as JSONObject).getJSONArray("messages")
        assertTrue(received.toString(), (0 until received.length()).any {
            received.getJSONObject(it).getString("content").contains("Lunch at noon?")
        })
    }

    @Test
    fun bobsMessageShowsInTheOpenChat() {
        val chat = openChatWithBob()
        ImSession.asBob("/im/send", JSONObject().put("type", "private").put("targetId", "usr1000001").put("objectName", "RC:TxtMsg")
            .put("content", JSONObject().put("content", "Yes, see you there").toString()).put("persisted", true))
        waitFor { "Yes, see you there" in chat.texts() }
    }

    @Test
    fun newGroupIsRenamedFromItsSettings() {
        val host = Robolectric.buildActivity(ImSession.Host::class.java).setup().get()
        PageRouteUtil.startApp(host, "group-create", "")
        val picker = nextScreen() as PadBaseActivity
        val picked = JSONArray().put(JSONObject().put("i", bob).put("n", "Bob Li").put("t", "MEMBER"))
            .put(JSONObject().put("i", "usr1000003").put("n", "Carol Zhang").put("t", "MEMBER"))
        (picker.fragment as PersonSelectWebFragment).webView!!.bridge.exec(
            JSONObject().put("id", "1").put("plugin", "CoreBridge").put("action", "event").put("params",
                JSONObject().put("eventName", "setSelectedResult").put("data", JSONObject().put("value", picked).toString()).toString()
            ).toString()
        )
        val chat = nextScreen()
        val groupId = chat.intent.getStringExtra("targetId")!!
        assertEquals("group", chat.intent.getStringExtra("type"))

        // the "more" button at the right of the chat's title bar opens the group settings
        chat.window.decorView.all<TitledLinearLayout>().first().rightLL.let { it.getChildAt(it.childCount - 1) }.performClick()
        val settings = nextScreen()
        val rename = settings.getString(R.string.change_group_name)
        waitFor { rename in settings.texts() }
        generateSequence(settings.window.decorView.all<TextView>().first { it.text.toString() == rename } as View) {
            it.parent as? View
        }.first { it.hasOnClickListeners() }.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as ModalDialog
        // the name field takes letters, digits, "_" and "-" only
        dialog.window!!.decorView.all<EditText>().first().setText("PlatformTeam")
        dialog.bindView.positive.performClick()
        waitFor { "PlatformTeam" in settings.texts() }
        assertEquals("PlatformTeam", ImSession.await(IMRequests.getGroupInfoByServer(groupId)).name)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    private fun waitFor(condition: () -> Boolean) = assertTrue("timed out", ImSession.waitFor(condition))

    /** The chat screen as the conversation list opens it. */
    private fun openChatWithBob(): Activity {
        ConversationOperator.getConversation(bob, "private").startConversation()
        return nextScreen()
    }

    /** The screen the app started last, created and shown. */
    private fun nextScreen(): Activity {
        var started: Intent? = null
        waitFor { started = started ?: shadowOf(app).nextStartedActivity; started != null }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(started!!.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, started).setup().get().also { idle() }
    }

    private fun View.tree(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())

    private inline fun <reified T : View> View.all(): List<T> = tree().filterIsInstance<T>()

    private fun Activity.texts() = window.decorView.all<TextView>().filter { it.isShown }.map { it.text.toString() }
}
