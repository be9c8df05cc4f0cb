/*
 * Drives the group-settings screens through Robolectric as the group's owner and checks each
 * change against the server through IMRequests calls awaited on ImSession. Every test but the
 * person-page one begins with openSettingsOfNewGroup, which gives it a fresh group holding bob and
 * usr1000003. Views are then found by their shown text, their binding or a tag, and clicked. A
 * screen opened by a click is taken with nextScreen, and a finished picker's result is handed back
 * with receiveResult. Waits go through ImSession.waitFor, wrapped so that a timeout fails the
 * test.
 */
package com.rentedex.lib_a9im

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.rentedex.a9.App
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.im.ImSession
import com.rentedex.im.ImSession.nextScreen
import com.rentedex.im.all
import com.rentedex.im.fragment.PersonFragment
import com.rentedex.lib_a9im.activity.GroupManageFragment
import com.rentedex.lib_a9im.activity.MembersListFragment
import com.rentedex.lib_a9im.activity.QrCodeFragment
import com.rentedex.lib_contact.PersonSelectWebFragment
import com.rentedex.lib_contact.data.OrgMemberData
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** A new group's settings as alice, its owner, uses them: switches, members, owner, QR card; and a member's person page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class GroupSettingsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * bob's user id: openSettingsOfNewGroup puts it in each new group, and the removal, ownership
     * and person-page tests act on it.
     */
    private val bob = "usr1000002"
    /**
     * Not among the members openSettingsOfNewGroup adds, so this id can appear in the server's
     * member list only through the picker.
     */
    private val dave = "usr1000004"

    /**
     * Runs before each test, so each starts signed in as alice; tearDown stops the session after
     * each one.
     */
    @Before
    fun signInAndConnect() = ImSession.start("alice", "alice123")

    @After
    fun tearDown() = ImSession.stop()

    /**
     * After one click on each switch, the test passes once the server's chat setting has
     * messageTop above zero (a missing or non-numeric value counts as 0.0) and messageDisturb
     * equal to "false".
     */
    @Test
    fun pinAndDoNotDisturbAreKeptInTheServersChatSettings() {
        val (settings, groupId) = openSettingsOfNewGroup()
        listOf(R.string.top_chat, R.string.don_not_disturb_the_news).forEach { title ->
            val label = shown(settings, settings.getString(title))
            // Climbs from the label through its ancestors to the first one holding a SwitchCompat,
            // then clicks that row's switch; single() fails the test if the row holds more than
            // one.
            generateSequence(label.parent as View) { it.parent as? View }.first { it.all<SwitchCompat>().isNotEmpty() }
                .all<SwitchCompat>().single().performClick()
        }
        // The setting is fetched again on each poll until both values match or ImSession.waitFor
        // gives up.
        waitFor {
            val chat = ImSession.await(IMRequests.getChatSetting(groupId, "group"))
            (chat["messageTop"]?.toDoubleOrNull() ?: 0.0) > 0 && chat["messageDisturb"] == "false"
        }
    }

    /**
     * The web picker is driven through its JS bridge: exec delivers a setSelectedResult event
     * whose value lists dave as the only pick, with JSON strings nested inside JSON.
     */
    @Test
    fun memberAddedFromThePickerJoinsTheGroup() {
        val (settings, groupId) = openSettingsOfNewGroup()
        membersRow(settings).getChildAt(1).performClick() // "+" beside the members' faces
        // The screen started by the "+" click is the PadBaseActivity hosting
        // PersonSelectWebFragment.
        val picker = nextScreen() as PadBaseActivity
        (picker.fragment as PersonSelectWebFragment).webView!!.bridge.exec(
            JSONObject().put("id", "1").put("plugin", "CoreBridge").put("action", "event").put("params", JSONObject()
                .put("eventName", "setSelectedResult")
                .put("data", JSONObject().put("value", JSONArray().put(JSONObject().put("i", dave).put("n", "Dave Chen").put("t", "MEMBER"))).toString())
                .toString()).toString()
        )
        // receiveResult then hands the picker's result code and intent to the settings screen, as
        // onActivityResult would get them.
        waitFor { picker.isFinishing }
        shadowOf(settings).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // Passes once dave's id is among the server's member ids for the group.
        waitFor { dave in serverMembers(groupId) }
    }

    /**
     * In multi-select the title bar's first action becomes a remove button whose label counts the
     * ticked rows, so one tick on bob must make it read remove_n with "1".
     */
    @Test
    fun memberTickedInTheListIsRemoved() {
        val (settings, groupId) = openSettingsOfNewGroup()
        membersRow(settings).getChildAt(2).performClick() // "-" beside the members' faces
        val list = nextScreen()
        val more = list.window.decorView.all<TitledLinearLayout>().first().rightLL.getChildAt(0) as TextView
        more.performClick() // "Multi select"
        memberRow(list, bob).performClick()
        assertEquals(list.getString(R.string.remove_n, "1"), more.text.toString())
        pause() // a second tap on the same button within 400 ms counts as the first one
        more.performClick()
        // Runs the main looper for 20 ms so the confirmation dialog opened by the second tap
        // exists before getLatestDialog fetches it.
        idle()
        (ShadowDialog.getLatestDialog() as ModalDialog).bindView.positive.performClick()
        // Passes once bob's id is gone from the server's member list.
        waitFor { bob !in serverMembers(groupId) }
    }

    /**
     * Ticks bob, opens the list of selected members, then backs out of multi-select; when
     * multi-select is entered again the count must read 0, not the earlier tick.
     */
    @Test
    fun selectionCancelledByBackIsNotTickedAgain() {
        val (settings, _) = openSettingsOfNewGroup()
        membersRow(settings).getChildAt(2).performClick()
        val list = nextScreen()
        val title = list.window.decorView.all<TitledLinearLayout>().first()
        val more = title.rightLL.getChildAt(0) as TextView
        more.performClick() // "Multi select"
        memberRow(list, bob).performClick()
        list.findViewById<View>(R.id.ivToRight).performClick() // the list of the selected
        title.backTv.performClick() // back leaves multi-select
        idle()
        // Lets the 400 ms guard on repeated taps pass before the button is tapped again.
        pause()
        more.performClick()
        idle()
        assertEquals(list.getString(R.string.remove_n, "0"), more.text.toString())
    }

    @Test
    fun ownershipGoesToTheMemberTapped() {
        val (settings, groupId) = openSettingsOfNewGroup()
        // The transfer label's own TextView may not be clickable, so the click goes to its nearest
        // ancestor with a click listener.
        generateSequence(shown(settings, settings.getString(R.string.transfer_group_leader)) as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        val list = nextScreen()
        // One tap on bob's row asks for confirmation, which the ModalDialog's positive button
        // gives.
        memberRow(list, bob).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as ModalDialog).bindView.positive.performClick()
        // Both roles come from the server: bob must be OWNER and usr1000001, the id
        // MessageMenuTest gives alice, must now be MEMBER.
        waitFor { serverMembers(groupId)[bob] == "OWNER" && serverMembers(groupId)["usr1000001"] == "MEMBER" }
    }

    /**
     * NATIVE graphics mode gives bitmaps real pixel data, which the ZXing decode needs; the code
     * is read back from the shown image and its data field is compared with the fragment's
     * qrValue.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun qrCardShowsTheGroupsCodeAndName() {
        val (settings, groupId) = openSettingsOfNewGroup()
        (settings.fragment as GroupManageFragment).bindView.llQrCode.performClick()
        val card = (nextScreen() as PadBaseActivity).fragment as QrCodeFragment
        // The name comes from the server's group info, and the wait needs both the image and this
        // name on screen.
        val name = ImSession.await(IMRequests.getGroupInfoByServer(groupId)).name
        waitFor { card.bindView.ivCodeImage.drawable is BitmapDrawable && card.bindView.tvName.text.toString() == name }
        val picture = (card.bindView.ivCodeImage.drawable as BitmapDrawable).bitmap
        // getPixels with a stride equal to the width fills the array row by row; for example a
        // 300×300 bitmap gives 90,000 ARGB ints, the layout RGBLuminanceSource reads.
        val pixels = IntArray(picture.width * picture.height).also { picture.getPixels(it, 0, picture.width, 0, 0, picture.width, picture.height) }
        // HybridBinarizer turns luminance into black and white for MultiFormatReader; decode
        // throws when no code is found, which fails the test.
        val text = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(picture.width, picture.height, pixels)))).text
        // The decoded text is parsed as a JSON object, and only its data field is compared.
        assertEquals(card.cd!!.qrValue, JSONObject(text).getString("data"))
    }

    /**
     * Opens PersonFragment straight from a Host activity for bob's id, with no group made, and
     * waits until a shown TextView reads "Bob Li".
     */
    @Test
    fun personPageShowsTheMembersName() {
        val host = Robolectric.buildActivity(ImSession.Host::class.java).setup().get()
        PadBaseActivity.startFragment(host, PersonFragment::class.java, Intent().putExtra("targetId", bob))
        val page = nextScreen()
        waitFor { "Bob Li" in page.window.decorView.all<TextView>().filter { it.isShown }.map { it.text.toString() } }
    }

    /** alice makes a group with bob and carol, and opens its settings as its chat does. */
    private fun openSettingsOfNewGroup(): Pair<PadBaseActivity, String> {
        // bob and usr1000003 are passed as members and the second list is empty; await returns the
        // result whose groupId opens the settings and is returned.
        val made = ImSession.await(IMRequests.createGroup(listOf(OrgMemberData(bob, "Bob Li", "MEMBER"), OrgMemberData("usr1000003", "Carol Zhang", "MEMBER")), emptyList()))
        // The Host activity is built and set up to be the context startForFragmentResult starts
        // from.
        val host = Robolectric.buildActivity(ImSession.Host::class.java).setup().get()
        // Started for a result, as the chat does; the empty callback ignores the result.
        PadBaseActivity.startForFragmentResult(host, GroupManageFragment::class.java, Intent().putExtra("targetId", made.groupId)) { _, _ -> }
        val settings = nextScreen() as PadBaseActivity
        // the owner's entries show once the settings know alice's role
        shown(settings, settings.getString(R.string.transfer_group_leader))
        // groupId!! fails the test at once if the server gave no id.
        return settings to made.groupId!!
    }

    /** The shown text view that reads the text, once it shows. */
    private fun shown(screen: Activity, text: String): TextView {
        // Re-run on each poll because the view tree changes while loading; a match needs the exact
        // text and isShown.
        fun find() = screen.window.decorView.all<TextView>().firstOrNull { it.isShown && it.text.toString() == text }
        // The text serves as the failure message, so a timeout names the label that never
        // appeared.
        assertTrue(text, ImSession.waitFor { find() != null })
        // Looked up again after the wait instead of keeping a view from a poll.
        return find()!!
    }

    /** The members row of the settings: faces, then "+" and "-". */
    private fun membersRow(settings: PadBaseActivity): ViewGroup {
        // The recycler has no children until its adapter binds rows, so the wait guards
        // getChildAt(0).
        val members = (settings.fragment as GroupManageFragment).bindView.recycler
        waitFor { members.childCount > 0 }
        // Its first child is the row the tests index: child 1 is "+" and child 2 is "-".
        return members.getChildAt(0) as ViewGroup
    }

    /** The tap target of the member's row in a member list. */
    private fun memberRow(list: Activity, userId: String): View {
        // A row is matched by the Member stored under the R.id.point tag, compared on userId; the
        // lookup repeats the scan after the wait so it reads the current tree.
        waitFor { list.window.decorView.all<View>().any { (it.getTag(R.id.point) as? MembersListFragment.Member)?.userId == userId } }
        // The click target is the ll_item inside the tagged view.
        return list.window.decorView.all<View>().first { (it.getTag(R.id.point) as? MembersListFragment.Member)?.userId == userId }
            .findViewById(R.id.ll_item)
    }

    /**
     * Maps each member id to its role as the server reports it; a null memberList gives an empty
     * map, and for a repeated id the last role wins.
     */
    private fun serverMembers(groupId: String) =
        ImSession.await(IMRequests.getGroupMember(groupId)).memberList.orEmpty().associate { it.userId to it.role }

    /**
     * Advances the paused main looper by 20 ms, running the work posted for that window.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /**
     * Polls through ImSession.waitFor until wall-clock time has moved more than 450 ms, e.g. from
     * 1000 to a check at 1451, clearing the 400 ms tap guard with 50 ms to spare.
     */
    private fun pause() = System.currentTimeMillis().let { start -> ImSession.waitFor { System.currentTimeMillis() - start > 450 } }

    /**
     * Fails with "timed out" when ImSession.waitFor returns false.
     */
    private fun waitFor(condition: () -> Boolean) = assertTrue("timed out", ImSession.waitFor(condition))
}
