/*
 * Robolectric tests for picking contacts through PersonSelectWebFragment, hosted in
 * PadBaseActivity. setUp points the local store at a stub company server, using the port that
 * CompanyServer.start(0) returns, then builds a bare caller activity. openPicker starts the picker
 * the way the IM screens do and builds the host from the intent the caller recorded. page() then
 * plays the web page's side of the bridge and returns the script the page was sent back. The tests
 * cover the limits handed to the page, the members returned to the caller, the hijack hook with
 * its 500 ms tap guard, a unit's children fetched from the server, and Serializable round trips of
 * member and unit records.
 */
package com.rentedex.lib_contact

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import com.google.gson.reflect.TypeToken
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventActivity
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.toJson
import com.rentedex.lib_contact.data.GenderInfo
import com.rentedex.lib_contact.data.MemberInfo
import com.rentedex.lib_contact.data.OrgMemberData
import com.rentedex.lib_contact.data.OrgUnitData
import com.rentedex.lib_contact.data.UnitType
import com.rentedex.lib_contact.http.ContactRequest
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entityrealm.cover
import com.rentedex.lib_db.globalConfig
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_http.HttpRequest
import io.realm.Realm
import java.io.Serializable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.CompanyServer

/** Picking contacts: the picker page gets the caller's limits, and what the user picks goes back to the caller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ContactPickTest {
    /**
     * A plain activity to start the picker from; Robolectric records what it starts and can feed a
     * result back to it.
     */
    class Caller : EventActivity()

    private lateinit var caller: Caller
    /**
     * Set together with result only by the callback in openPicker, and only once receiveResult
     * hands the host's result back.
     */
    private var resultCode: Int? = null
    private var result: Intent? = null
    /**
     * The intent the caller started; receiveResult needs this same intent to route the result to
     * the right callback.
     */
    private lateinit var opened: Intent

    @Before
    fun setUp() {
        // Realm must be initialised with the application before cover() or any other store access
        // below.
        Realm.init(RuntimeEnvironment.getApplication())
        // Cleared before each test, as is currentUser, so no store setting or user carries over
        // from the previous test.
        globalConfig = null
        // (currentServer stays until cover() resets it: read while null over the new, empty store, it would store the
        // built-in fallback server as current, and a thread the last test left may read it just then)
        currentUser = null
        // cover() makes this server current; picker URLs and HTTP requests in the tests then go to
        // the stub server.
        ServerInfo().apply { serviceUrl = "http://127.0.0.1:${CompanyServer.start(0)}/service" }.cover()
        // PadBaseActivity ignores a second launch of the same screen within 500 ms; each test starts afresh
        (PadBaseActivity::class.java.getDeclaredField("lastOpenTime").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // setup() runs create, start and resume, so the caller can start activities and receive
        // results.
        caller = Robolectric.buildActivity(Caller::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // hijack is static, so a test that stops before the hook clears itself would otherwise
        // leave it set for the next test.
        PersonSelectWebFragment.hijack = null
        CompanyServer.stop()
    }

    /**
     * Robolectric's main looper is paused, so posted tasks such as page loads and bridge replies
     * run only when this is called.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the picker as the IM screens do and returns its host screen. */
    private fun openPicker(extras: Intent): PadBaseActivity {
        // The lambda receives the host's result code and data; it runs only after receiveResult,
        // not when the host finishes.
        PadBaseActivity.startForFragmentResult(caller, PersonSelectWebFragment::class.java, extras) { code, data ->
            resultCode = code
            result = data
        }
        // Pops the start the caller just recorded; the intent carries the fragment class and the
        // extras for the host.
        opened = shadowOf(caller).nextStartedActivityForResult.intent
        // Building PadBaseActivity from that intent creates the picker fragment; idle() lets the
        // page's first load run.
        return Robolectric.buildActivity(PadBaseActivity::class.java, opened).setup().get().also { idle() }
    }

    /** The page calls a native event through the bridge; returns the reply the page received. */
    private fun PadBaseActivity.page(event: String, data: JSONObject = JSONObject()): String {
        val web = (fragment as PersonSelectWebFragment).webView!!
        // The bridge message nests JSON as strings: params is a string holding eventName and data,
        // and data is itself a JSON string.
        web.bridge.exec(JSONObject().put("id", "3").put("plugin", "CoreBridge").put("action", "event")
            .put("params", JSONObject().put("eventName", event).put("data", data.toString()).toString()).toString())
        idle()
        // The reply is the last script evaluated in the web view, or "" when none was; any JSON
        // inside it arrives escaped.
        return shadowOf(web).lastEvaluatedJavascript ?: ""
    }

    /**
     * Builds the page's pick in its short keys; Triple("usr1000002", "Bob Li", "MEMBER") becomes
     * {"i":"usr1000002","n":"Bob Li","t":"MEMBER"} inside "value".
     */
    private fun picked(vararg members: Triple<String, String, String>) = JSONObject().put("value", JSONArray().apply {
        members.forEach { put(JSONObject().put("i", it.first).put("n", it.second).put("t", it.third)) }
    })

    @Test
    fun picksContactsForTheCaller() {
        val me = OrgMemberData("usr1000001", "Alice Wang", PersonSelectWebFragment.MEMBER)
        // The current user goes in as the one member to exclude, and the pick is limited to 3.
        val host = openPicker(Intent().putExtra(PersonSelectWebFragment.EXCLUDE, arrayListOf(me)).putExtra(PersonSelectWebFragment.MAX_COUNT, 3))
        val web = (host.fragment as PersonSelectWebFragment).webView!!
        // The loaded URL is also the failure message; it must start with the current server's URL
        // and open the mobile home route.
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.startsWith(currentServer!!.serverUrl) && shadowOf(web).lastLoadedUrl.contains("/m5-mobile/#/home"))

        val init = host.page("getInitValue")
        // The quotes are escaped because the JSON is sent inside a script string; the init value
        // must carry maxCount 3 and the excluded member's id.
        assertTrue(init, init.contains("\\\"maxCount\\\":3") && init.contains("\\\"i\\\":\\\"usr1000001\\\""))

        // With no hijack set, a pick finishes the host with the members as its result.
        host.page("setSelectedResult", picked(Triple("usr1000002", "Bob Li", "MEMBER"), Triple("usr1000003", "Carol Zhang", "MEMBER")))
        assertTrue(host.isFinishing)
        // Hands the host's code and intent to the caller, which fires the callback in openPicker.
        shadowOf(caller).receiveResult(opened, shadowOf(host).resultCode, shadowOf(host).resultIntent)
        assertEquals(Activity.RESULT_OK, resultCode)
        @Suppress("UNCHECKED_CAST")
        val users = result!!.getSerializableExtra(PersonSelectWebFragment.USERS) as ArrayList<OrgMemberData>
        // The members come back in the order they were picked.
        assertEquals(listOf("usr1000002" to "Bob Li", "usr1000003" to "Carol Zhang"), users.map { it.i to it.n })
    }

    @Test
    fun hijackTakesThePickAndAFailureKeepsThePickerOpen() {
        // Each hijack call adds the ids it was handed, so its size counts how many picks got
        // through.
        val handed = mutableListOf<List<String>>()
        var fail = true
        // The hook returns a FlowAble: an error is sent to the page as the reply, while a value
        // lets the picker finish.
        PersonSelectWebFragment.hijack = { members, _ ->
            handed.add(members.map { it.i })
            if (fail) FlowAble.error<Any>(Exception("Choose at least one member")) else FlowAble.next(Unit)
        }
        val host = openPicker(Intent())
        val reply = host.page("setSelectedResult", picked(Triple("usr1000002", "Bob Li", "MEMBER")))
        assertTrue(reply, reply.contains("Choose at least one member"))
        // After a failed hijack the host keeps running, so the user can pick again.
        assertFalse(host.isFinishing)

        // a second tap inside 500 ms is dropped
        fail = false
        host.page("setSelectedResult", picked(Triple("usr1000002", "Bob Li", "MEMBER")))
        // Still 1: the second pick came within 500 ms of the first and never reached the hook.
        assertEquals(1, handed.size)
        // 550 ms passes the 500 ms window, so the next pick is handed on.
        Thread.sleep(550)
        host.page("setSelectedResult", picked(Triple("usr1000004", "Dave Chen", "MEMBER")))
        assertEquals(listOf("usr1000004"), handed.last())
        assertTrue(host.isFinishing)
        // After a successful hijack the hook has been cleared, so later pickers return their picks
        // normally.
        assertNull(PersonSelectWebFragment.hijack)
        // The host still finishes with RESULT_OK when the hijack takes the pick.
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
    }

    @Test
    fun childrenOfAUnitAreItsSubUnitsAndItsOwnMembers() {
        val done = CountDownLatch(1)
        // Logs in as alice on the stub server first, so the children request below runs as a
        // logged-in user.
        HttpRequest.request(
            object : TypeToken<HashMap<String, Any>>() {}, HttpRequest.MASK_POST, "/ctp-user/auth/token",
            params = mapOf("loginName" to "alice", "password" to "alice123").toJson(), isSaveCache = false
        ).observe { done.countDown() }
        // observe counts down only on a value, so a failed or missing answer shows up as a timeout
        // here after 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS))

        val answered = CountDownLatch(1)
        var children: Array<*>? = null
        // The answer is an array: index 0 holds the unit's sub-units, and index 1 holds the
        // members placed directly in it.
        ContactRequest.getChildren("dep1000020").observe { children = it; answered.countDown() }
        assertTrue(answered.await(20, TimeUnit.SECONDS))
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("East Region"), (children!![0] as List<OrgUnitData>).map { it.name })
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("Carol Zhang"), (children!![1] as List<MemberInfo>).map { it.name })
    }

    /** Puts the record into a bundle as Serializable, writes the bundle out as a screen's arguments are, and reads it back. */
    private fun throughABundle(record: Serializable): Any? {
        val parcel = Parcel.obtain()
        // Writing the bundle to a parcel forces the record through Java serialization, as screen
        // arguments are written.
        Bundle().apply { putSerializable("record", record) }.writeToParcel(parcel, 0)
        // Rewinds the parcel before reading, since writing left the position at the end.
        parcel.setDataPosition(0)
        // The class loader lets the bundle resolve the record classes while it reads them back.
        return parcel.readBundle(MemberInfo::class.java.classLoader)!!.getSerializable("record")
    }

    /**
     * Shared by both round-trip tests; inside the unit record it also checks that a nested member
     * list survives.
     */
    private val carol = MemberInfo("usr1000003", "Carol Zhang", "CZ", "carol", "MEMBER", "Member", "", "dep1000021", "East Region",
        "", null, 1, true, null, true, GenderInfo("female", "2", "Female"), false)

    @Test
    fun memberRecordSurvivesABundleAsSerializable() {
        assertEquals(carol, throughABundle(carol))
    }

    @Test
    fun orgUnitRecordSurvivesABundleAsSerializable() {
        // The unit holds carol in its member list, so its round trip also carries nested members
        // and a UnitType.
        val east = OrgUnitData("dep1000021", "East Region", "Head Office East Region", "East", "", "east", "dep1000020", "Head Office",
            "dep1000020/dep1000021", "", 0L, 0L, true, 1, UnitType("department", "DEPT", "Department"), listOf(carol), null, false, false)
        assertEquals(east, throughABundle(east))
    }
}
